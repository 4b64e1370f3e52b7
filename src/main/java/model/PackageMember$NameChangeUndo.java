package model;

/**
 * Undo renames back through rename, so it goes through the same clash checks.
 */
class PackageMember$NameChangeUndo implements IUndo {
  private PackageMember member;
  private String oldName;

  PackageMember$NameChangeUndo(PackageMember mbr) {
    member = mbr;
    oldName = mbr.name;
  }

  @Override
  public final void undo() {
    member.rename(oldName);
  }
}
