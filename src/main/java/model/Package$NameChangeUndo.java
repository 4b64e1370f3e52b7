package model;

class Package$NameChangeUndo implements IUndo {
  private Package owner;
  private String oldName;

  /**
   * Keeps the name as it is now, so build this before renaming.
   */
  Package$NameChangeUndo(Package pkg) {
    owner = pkg;
    oldName = pkg.name;
  }

  @Override
  public final void undo() {
    owner.rename(oldName);
  }
}
