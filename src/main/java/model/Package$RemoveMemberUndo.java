package model;

/**
 * Reverts a remove by adding the member again, which addMember's name checks may refuse.
 */
class Package$RemoveMemberUndo implements IUndo {
  private Package owner;
  private PackageMember member;

  Package$RemoveMemberUndo(Package pkg, PackageMember mbr) {
    owner = pkg;
    member = mbr;
  }

  @Override
  public final void undo() {
    owner.addMember(member);
  }
}
