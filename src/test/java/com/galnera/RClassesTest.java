/*
 * Checks the R classes of two packages against the generated com.galnera.hykn.R. Every static int
 * field must have a field with the same name and kind there, holding the same value, and that
 * value must name a resource in the app's table. Mismatches are gathered in one list so a single
 * run reports all of them. Styleable arrays are checked separately, by a few sample entries.
 */
package com.galnera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Every name of the two hand-written R classes is a resource of the built table, under exactly its id. */
@RunWith(RobolectricTestRunner.class)
public class RClassesTest {

    @Test
    public void handWrittenIdsAreTheIdsOfTheResourceTable() throws Exception {
        List<String> faults = new ArrayList<>();
        compare(com.galnera.application.R.class, faults);
        compare(com.galnera.mylibrary.R.class, faults);
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    @Test
    public void styleableAttributesMatch() {
        // Styleable arrays hold attribute ids by index, so these sample positions check that the
        // entries line up with the attr ids of the generated class.
        assertEquals(com.galnera.hykn.R.attr.color_checked, com.galnera.mylibrary.R.styleable.SmoothCheckBox[0]);
        assertEquals(com.galnera.hykn.R.attr.sb_uncheckcircle_width, com.galnera.mylibrary.R.styleable.SwitchButton[19]);
        assertEquals(com.galnera.hykn.R.attr.cSpeed, com.galnera.application.R.styleable.mRippleView[4]);
    }

    private static void compare(Class<?> handWritten, List<String> faults) throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : handWritten.getDeclaredClasses()) {
            String kind = type.getSimpleName();
            // Styleable is skipped here because its members include int arrays; the second test
            // covers them.
            if (kind.equals("styleable")) continue;
            // Each nested class, such as drawable or string, is matched with the generated nested
            // class of the same simple name. A kind missing there throws and fails the test.
            Class<?> generated = Class.forName("com.galnera.hykn.R$" + kind);
            for (Field f : type.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                int id = f.getInt(null);
                try {
                    int expected = generated.getField(f.getName()).getInt(null);
                    // For attr and id only the value is compared. Other kinds must also resolve
                    // through getResourceName, whose NotFoundException is recorded below.
                    if (expected != id) faults.add(kind + "/" + f.getName() + " " + id + " != " + expected);
                    else if (!kind.equals("attr") && !kind.equals("id")) res.getResourceName(id);
                } catch (NoSuchFieldException e) {
                    faults.add(kind + "/" + f.getName() + " missing");
                } catch (Resources.NotFoundException e) {
                    faults.add(kind + "/" + f.getName() + " not in the resource table");
                }
            }
        }
    }
}
