/*
 * Robolectric tests of the entry form MainActivity and of the tree it opens. The helpers build a
 * visible form, type into fields by id, submit it by tapping the button, and build TreeActivity
 * from the intent that the submit started. nodes and names read the CustomLayout children of the
 * tree's ParentLayout in the order they were added, so a list of names checks both who appears and
 * in what order. The other tests in this package reuse these helpers.
 */
package com.zalberen.family.treemaker;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes views and bitmaps draw for real instead of doing nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormTest {

    static MainActivity openForm() {
        // setup runs the activity through create, start and resume, so each call returns a new
        // form that is laid out and visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * setText replaces the whole content, so an empty string clears a field, as the validation
     * test does.
     */
    static void type(MainActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Taps the form's last view, the submit button, and returns the activity it started, if any.
     */
    static Intent submit(MainActivity form) {
        // This relies on the layout: the submit button must be the last child of the parent that
        // holds the name field. Any view placed after the button would be clicked in its place.
        ViewGroup fields = (ViewGroup) form.findViewById(R.id.name).getParent();
        fields.getChildAt(fields.getChildCount() - 1).performClick();
        // Null when no activity was started, which is what a failed validation leaves behind.
        return shadowOf(form).getNextStartedActivity();
    }

    static TreeActivity openTree(MainActivity form) {
        // The form is submitted again on each call, so one form can open several trees, each from
        // its fields at that moment.
        return Robolectric.buildActivity(TreeActivity.class, submit(form)).setup().get();
    }

    /**
     * The nodes of the tree, in the order the tree added them.
     */
    static List<CustomLayout> nodes(TreeActivity tree) {
        List<CustomLayout> nodes = new ArrayList<>();
        for (int i = 0; i < tree.ParentLayout.getChildCount(); i++) {
            // The instanceof check skips the connector pieces, which are other children of the
            // same layout.
            if (tree.ParentLayout.getChildAt(i) instanceof CustomLayout) {
                nodes.add((CustomLayout) tree.ParentLayout.getChildAt(i));
            }
        }
        return nodes;
    }

    static List<String> names(TreeActivity tree) {
        List<String> names = new ArrayList<>();
        for (CustomLayout node : nodes(tree)) {
            // The node's text view holds the name exactly as typed.
            names.add(node.myInfo.getText().toString());
        }
        return names;
    }

    @Test
    public void launcherOpensTheFormWithWifeAndChildrenHidden() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        // The launcher intent in the manifest must resolve to the form.
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);

        // The form is started with that launcher intent, as it would be from the home screen.
        MainActivity form = Robolectric.buildActivity(MainActivity.class, launcher.setClassName(app, info.activityInfo.name)).setup().get();
        assertEquals("Name *", ((EditText) form.findViewById(R.id.name)).getHint().toString());
        assertEquals(View.GONE, form.findViewById(R.id.wife_name).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.children_parent_layout).getVisibility());
    }

    @Test
    public void addedSiblingRowsReachTheTreeUnlessRemovedOrBlank() {
        MainActivity form = openForm();
        type(form, R.id.name, "Ali");
        type(form, R.id.sibling, "Hana");
        // Three taps on top of the one row from the layout make four rows.
        for (int i = 0; i < 3; i++) {
            form.findViewById(R.id.addsibblings).performClick();
        }
        LinearLayout rows = form.findViewById(R.id.sibbling_parent_layout);
        assertEquals(4, rows.getChildCount());
        ((EditText) rows.getChildAt(1).findViewById(R.id.more_sibling)).setText("Karim");
        ((EditText) rows.getChildAt(2).findViewById(R.id.more_sibling)).setText("Removed");
        // Removing row 2 takes its typed name with it, and row 3 is left blank, so only Ali, Hana
        // and Karim should reach the tree.
        rows.getChildAt(2).findViewById(R.id.remove_sibbling).performClick();
        assertEquals(3, rows.getChildCount());

        assertEquals(Arrays.asList("Ali", "Hana", "Karim"), names(openTree(form)));
    }

    @Test
    public void marriedShowsAndHidesWifeAndChildren() {
        MainActivity form = openForm();
        View married = form.findViewById(R.id.married_checkbox);
        married.performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.wife_name).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.children_parent_layout).getVisibility());
        married.performClick();
        assertEquals(View.GONE, form.findViewById(R.id.wife_name).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.children_parent_layout).getVisibility());
    }

    @Test
    public void addedChildRowsReachTheTreeOnlyWhenMarried() {
        MainActivity form = openForm();
        type(form, R.id.name, "Ali");
        type(form, R.id.child, "Nour");
        // Two taps make three rows; after one is removed, two are left.
        form.findViewById(R.id.addchildren).performClick();
        form.findViewById(R.id.addchildren).performClick();
        LinearLayout rows = form.findViewById(R.id.children_parent_layout);
        ((EditText) rows.getChildAt(1).findViewById(R.id.more_child)).setText("Zaid");
        ((EditText) rows.getChildAt(2).findViewById(R.id.more_child)).setText("Removed");
        rows.getChildAt(2).findViewById(R.id.remove_children).performClick();
        assertEquals(2, rows.getChildCount());
        // While the form is unmarried, the children are ignored even though they were typed.
        assertEquals(Arrays.asList("Ali"), names(openTree(form)));

        form.findViewById(R.id.married_checkbox).performClick();
        type(form, R.id.wife_name, "Leila");
        // The same form is used again: marriage adds the wife, then the children in row order.
        assertEquals(Arrays.asList("Ali", "Leila", "Nour", "Zaid"), names(openTree(form)));
    }

    @Test
    public void submitShowsOnlyTheFirstFailingRuleAndStartsTheTreeWhenValid() {
        MainActivity form = openForm();
        type(form, R.id.grand_father_name, "Yusuf");
        // Only the grandfather is filled, so the first rule, the mandatory name, fails and no
        // activity starts.
        assertNull(submit(form));
        assertEquals("Name is Mandatory", ShadowToast.getTextOfLatestToast());

        type(form, R.id.name, "Ali");
        assertNull(submit(form));
        assertEquals("Father is required, if GrandFather is filled", ShadowToast.getTextOfLatestToast());

        // The grandfather is cleared because his rule comes before the grandmother's and would
        // otherwise still be shown.
        type(form, R.id.grand_father_name, "");
        type(form, R.id.grand_mother_name, "Amina");
        assertNull(submit(form));
        assertEquals("Father is required, if GrandMother is filled", ShadowToast.getTextOfLatestToast());

        type(form, R.id.father_name, "Omar");
        form.findViewById(R.id.married_checkbox).performClick();
        assertNull(submit(form));
        assertEquals("Wife is required, if Married", ShadowToast.getTextOfLatestToast());

        type(form, R.id.wife_name, "Leila");
        // Once every rule passes, the started intent names TreeActivity.
        assertEquals(TreeActivity.class.getName(), submit(form).getComponent().getClassName());
    }
}
