/*
 * Checks that every member type reads a sample file from the test resources and writes back the
 * same XML, and that a national values edit notifies both listener kinds and can be undone. The
 * load helper picks the constructor from the file extension, asserts the member was created
 * without error and adds it to the package, so later files, such as the scenario, can find earlier
 * ones by name. The save check compares the raw resource text with XMLOutputter's output, so
 * indent and line ends must match exactly.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.Scanner;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.junit.Test;

import GaldeRa.GaldeRaModelBL3;
import TalmeRa.TalmeRaModelBL3;

/**
 * Members load from hand-made files and save back to equal files; edits notify and undo.
 */
public class MemberFilesTest {

    /** Loads a member file of the test resources into the package, by its extension. */
    static PackageMember load(Package pkg, String file) throws Exception {
        // SAXBuilder(false) reads without DTD validation; the leading slash resolves the file from
        // the classpath root, under model/.
        Element root = new SAXBuilder(false).build(MemberFilesTest.class.getResource("/model/" + file)).getRootElement();
        // The member name is the file name up to its last dot, so "g1.fix" gives "g1".
        String name = file.substring(0, file.lastIndexOf('.'));
        PackageMember member;
        // An extension not matched by any case, "scn" among them, falls to the default and is read
        // as Scenarios.
        switch (file.substring(file.lastIndexOf('.') + 1)) {
            case "nv": member = new NationalValuesBL3(pkg, name, root); break;
            case "tp": member = new TrackProfile(pkg, name, root); break;
            case "flex": member = new TalmeRaModelBL3(pkg, name, root); break;
            case "fix": member = new GaldeRaModelBL3(pkg, name, root); break;
            case "nsbm": member = new NormalServiceBrakeModel(pkg, name, root); break;
            default: member = new Scenarios(pkg, name, root); break;
        }
        // The file name is the assertion message, so a failed load names its file.
        assertEquals(file, Project.CreationStates.OK, member.getCreationState());
        // Once added, the member can be found by name by members loaded after it into the same
        // package.
        pkg.addMember(member);
        return member;
    }

    @Test
    public void everyMemberTypeLoadsAndSavesBackToAnEqualFile() throws Exception {
        Package pkg = new Project("p").globalPackage;
        // the format the program saves with, with "\n" line ends
        Format format = Format.getRawFormat();
        format.setIndent("  ");
        format.setLineSeparator("\n");
        // the scenario last: it refers to the others by name
        for (String file : new String[] {"nv1.nv", "tp1.tp", "t1.flex", "g1.fix", "sb1.nsbm", "s1.scn"}) {
            PackageMember member = load(pkg, file);
            InputStream in = getClass().getResourceAsStream("/model/" + file);
            // The \A delimiter makes Scanner return the whole stream as a single token, the file
            // text unchanged.
            String expected = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // Trimming ignores only leading and trailing whitespace; any difference inside, in
            // order, indent or values, fails with the file name.
            assertEquals(file, expected.trim(), new XMLOutputter(format).outputString(new Document(member.toElement())).trim());
        }
    }

    @Test
    public void everyEditNotifiesAndUndoRestoresTheValue() {
        NationalValuesBL3 nv = new NationalValuesBL3(new Project("p").globalPackage, "nv");
        // Index 0 counts ChangeListener calls and index 1 IValueChangeListener calls; an array so
        // the anonymous classes can change it.
        final int[] calls = new int[2];
        nv.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) { calls[0]++; }
        });
        nv.addListener(new IValueChangeListener() {
            public void valueChanged(IValueChanger changer) { calls[1]++; }
        });
        // Two sets, each to a new value, are expected to notify each listener once per set, giving
        // 2 and 2.
        nv.setKtInt(1.2);
        EditReturn edit = nv.setKtInt(1.3);
        assertEquals(2, calls[0]);
        assertEquals(2, calls[1]);
        // Undoing the second edit brings back 1.2 and fires the change listener once more, so its
        // count becomes 3.
        edit.undo.undo();
        assertEquals(1.2, nv.ktInt, 0.0);
        assertEquals(3, calls[0]);
        // The member stays marked changed after the undo.
        assertTrue(nv.changed);
    }
}
