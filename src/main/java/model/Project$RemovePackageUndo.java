package model;

/**
 * Re-adds the package. This fails if another package has taken its name in the meantime.
 */
class Project$RemovePackageUndo implements IUndo {
  private Package pkg;
  private Project project;

  Project$RemovePackageUndo(Project proj, Package pkg) {
    project = proj;
    this.pkg = pkg;
  }

  @Override
  public final void undo() {
    project.addPackage(pkg);
  }
}
