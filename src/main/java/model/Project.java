/*
 * Top-level container of packages, one of which is the global package named like the project.
 * Packages are found by name ignoring case, added only under free names, and removed only when
 * empty and not global, with an undo that re-adds them. The modified flag is set and cleared
 * through methods that notify the change listeners.
 */
package model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdom.Element;

public class Project {
  private final ArrayList listeners = new ArrayList();
  public Project.CreationStates creationState = Project.CreationStates.NOK;
  public String description = "";
  public Package globalPackage;
  public boolean modified = false;
  public String name = "Default";
  private final ArrayList packages = new ArrayList();

  public Project(String name) {
    // name must be set before the global package is built, because Package compares its own name
    // with project.name to decide isGlobal.
    this.name = name;
    globalPackage = new Package(this, name);
    packages.add(globalPackage);
    modified = true;
    creationState = Project.CreationStates.OK;
  }

  /**
   * Reads name and desc; without a name child the state stays NOK and a message is added to
   * LoaderInfoString.
   */
  public Project(Element project) {
    Element child;
    if ((child = project.getChild("name")) != null) {
      name = child.getText();
      if ((child = project.getChild("desc")) != null) {
        description = child.getText();
      } else {
        description = "";
      }

      List dataElements = project.getChildren("data");
      if (!dataElements.isEmpty()) {
        for (Object data : dataElements) {
          Element d = (Element)data;
          String key;
          if (d != null && (key = d.getAttributeValue("key")) != null) {
            switch(key.toUpperCase()) {
              default:
                break;
            }
          }
        }
      }

      creationState = Project.CreationStates.OK;
    } else {
      LoaderInfoString.append("Project must have a name. Cannot load project.");
    }

  }

  /**
   * Both methods notify even when the flag already had that value.
   */
  public final void markModified() {
    modified = true;
    notifyListeners();
  }

  public final void clearModified() {
    modified = false;
    notifyListeners();
  }

  public final boolean rename(String newName) {
    // The comparison is case-sensitive, so Demo to demo counts as a change. The global package is
    // renamed too, so the two names stay equal; that rename's undo is not kept.
    if (newName.equals(name)) {
      return false;
    } else {
      name = newName;
      globalPackage.rename(newName);
      markModified();
      return true;
    }
  }

  public final Package getPackage(String packageName) {
    if(packageName == null) {
      return null;
    }

    // Shortcut for the global package, which the packages list also holds.
    if(globalPackage.name.compareToIgnoreCase(packageName) == 0) {
      return globalPackage;
    }

    for (Object pkg : packages) {
      Package p = (Package)pkg;
      if (p.name.compareToIgnoreCase(packageName) == 0) {
        return p;
      }
    }

    return null;
  }

  public final boolean addPackage(Package pkg) {
    // A name already taken regardless of case returns false, including when this same package is
    // already present; otherwise the package is attached to this project.
    if (getPackage(pkg.name) != null) {
      return false;
    } else {
      if (!packages.contains(pkg)) {
        packages.add(pkg);
      }

      pkg.project = this;
      return true;
    }
  }

  public final List getPackageNames() {
    ArrayList result = new ArrayList(packages.size());
    for (Object pkg : packages) {
      Package p = (Package)pkg;
      if (!p.isGlobal) {
        result.add(p.name);
      }
    }

    // Other names sort case-sensitively and the global name goes first: with global Demo and
    // packages b and A, the result is Demo, A, b.
    Collections.sort(result);
    result.add(0, globalPackage.name);
    return result;
  }

  public final EditReturn removePackage(Package pkg) {
    if (!packages.contains(pkg)) {
      return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "Package not found in project.", null);
    } else if (pkg.isGlobal) {
      return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "Cannot remove global package.", null);
    } else if (pkg.members.size() != 0) {
      return new EditReturn(EditReturn.Editcodes.OP_NOT_POSS, "Cannot remove package, because package contains members.", null);
    } else {
      for (Object member : pkg.members) {
        PackageMember pm = (PackageMember)member;
        pm.flushPendingChange();
      }

      Project.RemovePackageUndo undo = new Project.RemovePackageUndo(this, pkg);
      packages.remove(pkg);
      return new EditReturn(EditReturn.Editcodes.CHANGED, "", undo);
    }
  }

  private void notifyListeners() {
    // Walking from the end lets a listener remove itself during its callback without the loop
    // skipping another listener.
    for(int i = listeners.size() - 1; i >= 0; --i) {
      ((ChangeListener)listeners.get(i)).stateChanged(new ChangeEvent(this));
    }
  }

  public enum CreationStates {
    NOK,
    OK;
  }

  static class RemovePackageUndo implements IUndo {
    private Package pkg;
    private Project project;

    RemovePackageUndo(Project proj, Package pkg) {
      project = proj;
      this.pkg = pkg;
    }

    @Override
    public final void undo() {
      project.addPackage(pkg);
    }
  }
}
