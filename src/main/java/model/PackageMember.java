/*
 * Base for named items held by a Package: a name made unique within that package, a description
 * and a last-modified time, written to and read from XML elements that subclasses extend. Each
 * state change goes through the overridden fireStateChanged, which sets changed and refreshes the
 * time. rename returns an EditReturn whose undo renames back.
 */
package model;

import java.util.Calendar;
import java.util.List;

import org.jdom.Element;
import org.jdom.Verifier;

public abstract class PackageMember extends Notifier {
  protected Project.CreationStates creationState = Project.CreationStates.NOK;
  protected String description = "";
  protected Package pkg = null;
  private long lastModified;
  protected String name = "";
  /**
   * Unsaved changes: set by every state change and for a new member; the presenter clears it after
   * saving or loading.
   */
  public boolean changed = false;

  /**
   * Makes the name unique against pkg's current members, but does not put the member into
   * pkg.members; addMember does that. With a null pkg it returns at once, leaving the name empty
   * and the state NOK.
   */
  PackageMember(Package pkg, String nameProposal) {
    this.pkg = pkg;
    if (this.pkg == null) {
      return;
    }

    name = this.pkg.uniqueName(nameProposal);
    lastModified = Calendar.getInstance().getTimeInMillis();
    super.fireStateChanged();
    changed = true;
    creationState = Project.CreationStates.OK;
  }

  /**
   * Loads a stored member without firing a change, so changed stays false and lastModified is the
   * stored value, or 0 when none is stored.
   */
  PackageMember(Package pkg, String name, Element memberElement) {
    this.pkg = pkg;
    if (this.pkg == null) {
      return;
    }

    this.name = pkg.uniqueName(name);
    this.loadFromElement(memberElement);
    creationState = Project.CreationStates.OK;
  }

  private boolean loadFromElement(Element memberElement) {
    Element child;
    if ((child = memberElement.getChild("desc")) != null) {
      description = child.getText();
    } else {
      description = "";
    }

    List dataElements = memberElement.getChildren("data");
    if (!dataElements.isEmpty()) {
      String key;
      for (Object data : dataElements) {
        Element d = (Element)data;
        if ((key = d.getAttributeValue("key")) != null) {
          // Keys match regardless of case. Only LASTMODTIME is read, the last such entry wins, and
          // non-numeric text throws NumberFormatException.
          switch(key.toUpperCase()) {
            case "LASTMODTIME":
              lastModified = Long.valueOf(d.getText()).longValue();
          }
        }
      }
    }

    return true;
  }

  public boolean load(Element memberElement) {
    return this.loadFromElement(memberElement);
  }

  public Element toElement() {
    Element packageMember;
    // The root element bears the member's name where that is a legal XML name; loading reads
    // neither, as the name comes from the file name.
    (packageMember = new Element(Verifier.checkElementName(name) == null ? name : "PackageMember")).setAttribute("Name", name);
    Element desc = new Element("desc");
    desc.setText(description);
    packageMember.addContent(desc);
    Element lastModifiedData;
    (lastModifiedData = new Element("data")).setAttribute("key", "LASTMODTIME");
    lastModifiedData.setText(Long.toString(lastModified));
    packageMember.addContent(lastModifiedData);
    return packageMember;
  }

  public final Project.CreationStates getCreationState() {
    return creationState;
  }

  public final String getName() {
    return name;
  }

  public final EditReturn rename(String newName) {
    if (name.equals(newName)) {
      return new EditReturn(EditReturn.Editcodes.NOT_CHANGED, "", null);
    } else {
      // Only train models get clash checks. Comparing the match with this lets a model change just
      // the case of its own name, such as ice to ICE, while a different member named ice blocks
      // the rename.
      if (this instanceof TrainModel) {
        Package container = pkg;
        if (container.findMember(newName) != null && container.findMember(newName) != this) {
          return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "A model with the same name already exists in this package. Cannot rename.", null);
        }

        if (!container.isGlobal && container.project.globalPackage.findMember(newName) != null) {
          return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "A model named '" + newName + "' already exists in the global scope. Cannot rename.", null);
        }
      }

      // Built before the assignment so that it records the old name.
      PackageMember.NameChangeUndo undo = new PackageMember.NameChangeUndo(this);
      name = newName;
      this.fireStateChanged();
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
    }
  }

  public final String getDescription() {
    return description;
  }

  public final boolean setDescription(String desc) {
    // Equal text returns false without notifying; a null desc throws NullPointerException.
    if (desc.equals(description)) {
      return false;
    } else {
      description = desc;
      this.fireStateChanged();
      return true;
    }
  }

  public final Package getPackage() {
    return pkg;
  }

  public final Project getProject() {
    return pkg.project;
  }

  @Override
  public final void fireStateChanged() {
    super.fireStateChanged();
    changed = true;
    lastModified = Calendar.getInstance().getTimeInMillis();
  }

  static class NameChangeUndo implements IUndo {
    private PackageMember member;
    private String oldName;

    NameChangeUndo(PackageMember mbr) {
      member = mbr;
      oldName = mbr.name;
    }

    @Override
    public final void undo() {
      member.rename(oldName);
    }
  }
}
