package model;

/**
 * Reverts an add by removing the same member from the same package.
 */
class Package$AddMemberUndo implements IUndo {
  private Package owner;
  private PackageMember member;

  Package$AddMemberUndo(Package pkg, PackageMember mbr) {
    owner = pkg;
    member = mbr;
  }

  @Override
  public final void undo() {
    owner.removeMember(member);
  }
}
