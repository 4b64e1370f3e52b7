/*
 * Keeps an ordered list of package members within a project and enforces its naming rules. Name
 * lookups and clashes ignore case, and a non-global package also refuses names already used in the
 * project's global package. A successful rename, add or remove returns an EditReturn with an IUndo
 * that performs the opposite edit through the same public methods, so each undo is checked again
 * like a new edit.
 */
package model;

import java.util.ArrayList;
import java.util.SortedSet;
import java.util.TreeSet;

public class Package {
  public Project.CreationStates creationState = Project.CreationStates.NOK;
  /**
   * Raw list in insertion order; findMember returns the first match in this order, and every
   * getter casts each element to PackageMember.
   */
  public ArrayList members = new ArrayList();
  public String name;
  Project project;
  /**
   * Set once at construction: true only when the name equals the project's name, case-sensitively,
   * at that moment.
   */
  public final boolean isGlobal;

  public Package(Project project, String name) {
    this.name = name;
    this.project = project;
    isGlobal = name.equals(project.name);
    creationState = Project.CreationStates.OK;
  }

  /**
   * Name getters gather the names of one member type in a TreeSet, so the result is sorted in
   * String order and exact duplicates appear once; a package with no such member gives an empty
   * set.
   */
  public final SortedSet getTrainModelNames() {
    SortedSet names = new TreeSet();
    for (Object member : members) {
      PackageMember mb = (PackageMember) member;
      if (mb instanceof TrainModel)
        names.add(mb.getName());
    }

    return names;
  }

  public final SortedSet getNormalServiceBrakeModelNames() {
    SortedSet names = new TreeSet();
    for (Object member : members) {
      PackageMember mb = (PackageMember) member;
      if (mb instanceof NormalServiceBrakeModel)
        names.add(mb.getName());
    }

    return names;
  }

  public final SortedSet getTrackProfileNames() {
    SortedSet names = new TreeSet();
    for (Object member : members) {
      PackageMember mb = (PackageMember) member;
      if (mb instanceof TrackProfile)
        names.add(mb.getName());
    }

    return names;
  }

  public final SortedSet getNationalValuesBL3Names() {
    SortedSet names = new TreeSet();
    for (Object member : members) {
      PackageMember mb = (PackageMember) member;
      if (mb instanceof NationalValuesBL3)
        names.add(mb.getName());
    }

    return names;
  }

  public final EditReturn rename(String newName) {
    if (name.equals(newName))
      return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
    // The undo reads name in its constructor, so it must be built before the assignment or it
    // would record the new name.
    Package.NameChangeUndo undo = new Package.NameChangeUndo(this);
    name = newName;
    return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
  }

  /**
   * Tries the proposal, then proposal_1, proposal_2 and so on, always suffixing the original. With
   * Train and train_1 present, both taken regardless of case, the result is Train_2. Only this
   * package is searched.
   */
  public final String uniqueName(String preferedName) {
    String s = preferedName;

    for(int i = 1; findMember(s) != null; ++i) {
      s = preferedName + "_" + i;
    }

    return s;
  }

  public final PackageMember findMember(String member) {
    if(member == null) {
      return null;
    }

    // Null and empty names never match, so they always count as free.
    if(member.isEmpty()) {
      return null;
    }

    String name;
    for (Object m : members) {
      PackageMember pm = (PackageMember)m;
      if ((name = pm.getName()) != null && name.compareToIgnoreCase(member) == 0) {
        return pm;
      }
    }
    return null;
  }

  public final EditReturn addMember(PackageMember member) {
    // Checks run in this order: the same object (by equals) gives NOT_CHANGED, and a
    // case-insensitive clash here or, for a non-global package, in the global package gives
    // OP_NOT_POSS.
    if (members.contains(member)) {
      return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "This member already exists in this package.", null);
    } else if (findMember(member.getName()) != null) {
      return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "A member with the same name already exists in this package. Cannot add.", null);
    } else if (!isGlobal && project.globalPackage.findMember(member.getName()) != null) {
      return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "A member named '" + member.getName() + "' already exists in the global scope. Cannot add to this package.", null);
    } else {
      member.pkg = this;
      members.add(member);
      member.flushPendingChange();
      Package.AddMemberUndo undo = new Package.AddMemberUndo(this, member);
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
    }
  }

  public final EditReturn removeMember(PackageMember member) {
    // Only the first equal entry is removed, and the back-reference is cleared after the flush.
    if (members.remove(member)) {
      member.flushPendingChange();
      member.pkg = null;
      Package.RemoveMemberUndo undo = new Package.RemoveMemberUndo(this, member);
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
    } else {
      return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "Model not found in package.", null);
    }
  }

  static class AddMemberUndo implements IUndo {
    private Package owner;
    private PackageMember member;

    AddMemberUndo(Package pkg, PackageMember mbr) {
      owner = pkg;
      member = mbr;
    }

    @Override
    public final void undo() {
      owner.removeMember(member);
    }
  }

  static class NameChangeUndo implements IUndo {
    private Package owner;
    private String oldName;

    NameChangeUndo(Package pkg) {
      owner = pkg;
      oldName = pkg.name;
    }

    @Override
    public final void undo() {
      owner.rename(oldName);
    }
  }

  static class RemoveMemberUndo implements IUndo {
    private Package owner;
    private PackageMember member;

    RemoveMemberUndo(Package pkg, PackageMember mbr) {
      owner = pkg;
      member = mbr;
    }

    @Override
    public final void undo() {
      // Re-adding runs addMember's checks again, so it is refused if a clashing name was added
      // meanwhile; the returned EditReturn is not used.
      owner.addMember(member);
    }
  }
}
