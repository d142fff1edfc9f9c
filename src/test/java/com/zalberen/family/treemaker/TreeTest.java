/*
 * Robolectric tests of TreeActivity, each starting from a form filled by the tree helper. They
 * cover where nodes are placed and which connectors are drawn, the centre and width for many
 * relatives, the menu panels, colour, background image and branch style choices, picking, cropping
 * and keeping a node photo, saving the picture, and returning to the form. pieces lists the
 * drawable resource id of each BranchingLayout in the order added, so connector shapes can be
 * compared. MediaProvider and DeviceMediaStoreImages let the chooser, camera and uCrop flow run
 * with a file URI and real decoding.
 */
package com.zalberen.family.treemaker;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputEditText;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zalberen.family.treemaker.cameragallery.ImagePicker;
import com.zalberen.family.treemaker.cameragallery.ImageWork;
import com.zalberen.family.treemaker.utils.TransferUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zalberen.family.treemaker.FormTest.names;
import static com.zalberen.family.treemaker.FormTest.nodes;
import static com.zalberen.family.treemaker.FormTest.openForm;
import static com.zalberen.family.treemaker.FormTest.openTree;
import static com.zalberen.family.treemaker.FormTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics gives real pixels for the photo and save checks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TreeTest {

    /**
     * Opens the tree of a form holding the given siblings, and children with a wife when married.
     */
    static TreeActivity tree(String father, String mother, String grandfather, String grandmother, boolean married, String... siblingsThenChildren) {
        MainActivity form = openForm();
        type(form, R.id.name, "Ali");
        type(form, R.id.father_name, father);
        type(form, R.id.mother_name, mother);
        type(form, R.id.grand_father_name, grandfather);
        type(form, R.id.grand_mother_name, grandmother);
        // Married ticks the checkbox, which shows the wife field, and names the wife Leila.
        if (married) {
            form.findViewById(R.id.married_checkbox).performClick();
            type(form, R.id.wife_name, "Leila");
        }
        for (String name : siblingsThenChildren) {
            // Names that start with "child" go to the child rows; any other name goes to the
            // sibling rows.
            boolean child = name.startsWith("child");
            List<TextInputEditText> fields = child ? form.ChildrenViewArrayList : form.SibblingViewArrayList;
            // The last row is reused while it is empty. For ("Hana", "Karim"), Hana fills the
            // starting row, then Karim finds it filled, so a new row is added and he goes there.
            if (fields.get(fields.size() - 1).length() > 0) {
                form.findViewById(child ? R.id.addchildren : R.id.addsibblings).performClick();
            }
            fields.get(fields.size() - 1).setText(name);
        }
        return openTree(form);
    }

    static TreeActivity fullTree() {
        // Every relative is filled, with two siblings and two children; most tests start from this
        // tree.
        return tree("Omar", "Sara", "Yusuf", "Amina", true, "Hana", "Karim", "child Nour", "child Zaid");
    }

    static CustomLayout node(TreeActivity tree, String name) {
        // Takes the first node with that name; a missing name gives index -1, and get then throws.
        return nodes(tree).get(names(tree).indexOf(name));
    }

    static RelativeLayout.LayoutParams place(View view) {
        return (RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    /**
     * The drawable of every connector piece, in the order the tree added them.
     */
    static List<Integer> pieces(TreeActivity tree) {
        List<Integer> pieces = new ArrayList<>();
        for (int i = 0; i < tree.ParentLayout.getChildCount(); i++) {
            if (tree.ParentLayout.getChildAt(i) instanceof BranchingLayout) {
                BranchingLayout piece = (BranchingLayout) tree.ParentLayout.getChildAt(i);
                // The resource id that the connector's drawable was created from, which tells
                // which shape and which set it is.
                pieces.add(shadowOf(piece.Branching.getDrawable()).getCreatedFromResId());
            }
        }
        return pieces;
    }

    static View entry(TreeActivity tree, int panel, int position) {
        // The panel is a HorizontalView whose only child is its row of adapter views; the item's
        // icon is the view that holds the click listener.
        return ((ViewGroup) ((ViewGroup) tree.findViewById(panel)).getChildAt(0)).getChildAt(position).findViewById(R.id.icon);
    }

    @Test
    public void treeShowsEveryFilledPersonInPlaceWithConnectors() {
        TreeActivity tree = fullTree();
        // The order is me, parents, grandparents, wife, children, then siblings.
        assertEquals(Arrays.asList("Ali", "Omar", "Sara", "Yusuf", "Amina", "Leila", "child Nour", "child Zaid", "Hana", "Karim"), names(tree));
        // Places are checked in whole node sizes; the tolerance of 1 allows for margins rounded to
        // pixels.
        double w = tree.nodeWidth, h = tree.nodeHeight;
        RelativeLayout.LayoutParams me = place(node(tree, "Ali"));
        assertEquals(me.topMargin - 2 * h, place(node(tree, "Omar")).topMargin, 1);
        assertEquals(me.topMargin - 4 * h, place(node(tree, "Yusuf")).topMargin, 1);
        // The wife sits two nodes to the right. Siblings alternate sides: Hana two nodes to the
        // left, Karim four to the right, past the wife.
        assertEquals(me.leftMargin + 2 * w, place(node(tree, "Leila")).leftMargin, 1);
        assertEquals(me.leftMargin - 2 * w, place(node(tree, "Hana")).leftMargin, 1);
        assertEquals(me.leftMargin + 4 * w, place(node(tree, "Karim")).leftMargin, 1);
        assertEquals(me.topMargin, place(node(tree, "Karim")).topMargin);
        // The children sit one node either side of me and two rows down.
        assertEquals(me.leftMargin + w, place(node(tree, "child Nour")).leftMargin, 1);
        assertEquals(me.leftMargin - w, place(node(tree, "child Zaid")).leftMargin, 1);
        assertEquals(me.topMargin + 2 * h, place(node(tree, "child Zaid")).topMargin, 1);
        // the T between the parents and the square above me, where the siblings branch off
        assertTrue(pieces(tree).contains(R.drawable.line_left_right_down));
        assertTrue(pieces(tree).contains(R.drawable.line_square));
        // The full tree has 21 connector pieces.
        assertEquals(21, pieces(tree).size());
    }

    @Test
    public void blankRelativesLeaveNoNodeAndTheirConnectorTurnsToTheOtherSide() {
        TreeActivity onlyMother = tree("", "Sara", "", "", false);
        assertEquals(Arrays.asList("Ali", "Sara"), names(onlyMother));
        // With only the mother, two nodes and four pieces remain, in this order.
        assertEquals(Arrays.asList(R.drawable.line_up_down, R.drawable.line_right_down, R.drawable.line_up_down, R.drawable.line_right_down), pieces(onlyMother));

        TreeActivity onlyGrandfather = tree("Omar", "", "Yusuf", "", false);
        assertEquals(Arrays.asList("Ali", "Omar", "Yusuf"), names(onlyGrandfather));
        // Without a grandmother, the grandfather's connector turns left and no right-down piece is
        // drawn.
        assertTrue(pieces(onlyGrandfather).contains(R.drawable.line_left_down));
        assertFalse(pieces(onlyGrandfather).contains(R.drawable.line_right_down));
    }

    @Test
    public void manySiblingsOrChildrenMoveTheCentreAndWidenTheSavedPicture() {
        int[][] cases = {
                // married (1 or 0), siblings, children, nodes the centre moves right, ninths of width
                {0, 6, 0, 3, 15}, {1, 6, 0, 3, 16}, {1, 4, 0, 0, 11}, {1, 6, 8, 4, 17},
                {1, 8, 6, 5, 20}, {1, 0, 7, 3, 15}, {1, 4, 7, 3, 15}, {1, 0, 5, 0, 11}, {1, 3, 4, 0, 9}};
        for (int[] c : cases) {
            List<String> people = new ArrayList<>();
            for (int i = 0; i < c[1] + c[2]; i++) {
                // The index keeps counting across siblings and children, so every name is unique
                // and node can find it.
                people.add(i < c[1] ? "sibling " + i : "child " + i);
            }
            // All four parent fields are left blank.
            TreeActivity tree = tree("", "", "", "", c[0] == 1, people.toArray(new String[0]));
            // The case's numbers label a failing assertion.
            String name = Arrays.toString(c);
            assertEquals(name, c[4], tree.toAdjust);
            // With no shift the centre lies four node widths in; each shifted node adds one width.
            assertEquals(name, (4 + c[3]) * tree.nodeWidth, tree.CenterX, 0.01);
        }
    }

    @Test
    public void menuIconAndTabsShowOnePanelAndTouchingTheTreeClosesAll() {
        TreeActivity tree = fullTree();
        View menu = tree.findViewById(R.id.expandableView);
        View colours = tree.findViewById(R.id.hlv_BackgroundColor);
        View branches = tree.findViewById(R.id.hlv_BackgroundBranching);
        View images = tree.findViewById(R.id.hlv_BackgroundImage);
        // The menu icon opens the menu. Each tab then shows its own panel and hides the one
        // before, and a second tap on the icon closes the menu with its open panel.
        tree.findViewById(R.id.showExpandableListView).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        tree.findViewById(R.id.click_for_BranchingColor_View).performClick();
        assertEquals(View.VISIBLE, colours.getVisibility());
        tree.findViewById(R.id.click_for_Branching).performClick();
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(colours.getVisibility(), branches.getVisibility()));
        tree.findViewById(R.id.click_for_backgroundImage_View).performClick();
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(branches.getVisibility(), images.getVisibility()));
        tree.findViewById(R.id.showExpandableListView).performClick();
        assertEquals(Arrays.asList(View.GONE, View.GONE), Arrays.asList(menu.getVisibility(), images.getVisibility()));

        tree.findViewById(R.id.showExpandableListView).performClick();
        tree.findViewById(R.id.click_for_Branching).performClick();
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN on the tree is enough to close the menu and the branch panel.
        tree.ParentLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(Arrays.asList(View.GONE, View.GONE), Arrays.asList(menu.getVisibility(), branches.getVisibility()));
    }

    @Test
    public void colourSwatchColoursTheBackground() {
        TreeActivity tree = fullTree();
        entry(tree, R.id.hlv_BackgroundColor, 2).performClick();
        // The third swatch sets a ColorDrawable of that colour as the background.
        assertEquals(Color.parseColor("#E91E63"), ((ColorDrawable) tree.findViewById(R.id.BackGroundImage).getBackground()).getColor());
    }

    @Test
    public void thumbnailSetsThatBackgroundImage() {
        TreeActivity tree = fullTree();
        entry(tree, R.id.hlv_BackgroundImage, 11).performClick();
        // Thumbnail 11 sets the background_twele drawable.
        assertEquals(R.drawable.background_twele, shadowOf(tree.findViewById(R.id.BackGroundImage).getBackground()).getCreatedFromResId());
    }

    @Test
    public void branchStyleRedrawsEveryConnectorFromItsSet() {
        TreeActivity tree = fullTree();
        List<Integer> before = pieces(tree);
        // Position 4 in the adapter's order Line, Arrow, Box, Dash, Dots, Round is Dots.
        entry(tree, R.id.hlv_BackgroundBranching, 4).performClick();
        List<Integer> after = pieces(tree);
        assertEquals(before.size(), after.size());
        for (int i = 0; i < before.size(); i++) {
            // The sets are parallel arrays of shapes: a piece at index i of Line must become index
            // i of Dots. Any piece outside Line fails the test, so the default style must be Line.
            int shape = indexOf(tree.Line, before.get(i));
            assertEquals(tree.Dots[shape], (int) after.get(i));
        }
    }

    static int indexOf(int[] set, int drawable) {
        for (int i = 0; i < set.length; i++) {
            if (set[i] == drawable) {
                return i;
            }
        }
        // Reached only when the drawable is in none of the set's slots.
        throw new AssertionError("not a piece of the set: " + drawable);
    }

    /**
     * The device's media provider: on Android 11 and later it turns the file URI that an app
     * targeting below 30 hands to the camera into a content URI, which Robolectric has no provider
     * for.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            // The path is handed back as a file URI under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        // The camera hands the photo back through the file itself, so nothing else is asked of it.
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The device's MediaStore, which reads the picture through the content resolver, where
     * Robolectric's own gives a blank one.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMediaStoreImages {
        @Implementation
        public static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                // decodeStream gives null for data it cannot decode.
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    @Config(shadows = DeviceMediaStoreImages.class)
    public void nodePhotoIsPickedCroppedAndKeptInItsSlotAcrossRedraws() throws Exception {
        // No parents: their nodes still take slots, so Karim's is a later one.
        TreeActivity tree = tree("", "", "", "", false, "Hana", "Karim");
        // Registered before the tap that builds the camera intent.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Tapping a node's photo opens the chooser, with the request code that onActivityResult
        // checks.
        node(tree, "Karim").mypic.performClick();
        IntentForResult chooser = shadowOf(tree).getNextStartedActivityForResult();
        assertEquals(ImagePicker.PICK_IMAGE_ID, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The gallery hands back a content URI. The tree then starts uCrop with that URI as input
        // and its destination as output.
        shadowOf(tree).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        IntentForResult crop = shadowOf(tree).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picked, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(tree.destination, crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI));
        // The ratio extras must divide to 1.5; the defaults 0 and 1 make missing extras fail.
        assertEquals(1.5f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) / crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1), 0);

        // uCrop writes the cropped picture to the destination; a large one is scaled down.
        Bitmap cropped = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(tree.destination.getPath())) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(tree).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, tree.destination));
        Bitmap photo = ((BitmapDrawable) node(tree, "Karim").mypic.getDrawable()).getBitmap();
        // 1200 by 800 has a longest side above 400, so the scale is 400/1200; the height becomes
        // round(266.7) = 267.
        assertEquals(Arrays.asList(400, 267, Color.BLUE), Arrays.asList(photo.getWidth(), photo.getHeight(), photo.getPixel(5, 5)));
        // A failed crop hands back no output: the node keeps its photo.
        shadowOf(tree).receiveResult(crop.intent, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new Throwable()));
        assertSame(photo, ((BitmapDrawable) node(tree, "Karim").mypic.getDrawable()).getBitmap());

        entry(tree, R.id.hlv_BackgroundBranching, 1).performClick();
        // Picking the Arrow style redraws the tree. Karim's node keeps the same bitmap object,
        // while Hana's shows some other bitmap.
        assertSame(photo, ((BitmapDrawable) node(tree, "Karim").mypic.getDrawable()).getBitmap());
        assertNotSame(photo, ((BitmapDrawable) node(tree, "Hana").mypic.getDrawable()).getBitmap());

        // The camera returns no data: the photo is read from the temporary file.
        node(tree, "Hana").mypic.performClick();
        // A null data intent is the camera case, so the temporary file becomes the crop input.
        shadowOf(tree).receiveResult(shadowOf(tree).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        crop = shadowOf(tree).getNextStartedActivityForResult();
        assertEquals(Uri.fromFile(ImageWork.getTemporalFile(tree)), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void saveShowsTheTreeOnItsBackgroundAndWritesThePicture() throws Exception {
        TreeActivity tree = fullTree();
        entry(tree, R.id.hlv_BackgroundColor, 2).performClick();
        // Saving stores the captured tree in savebmp and starts SaveActivity.
        tree.findViewById(R.id.save).performClick();
        Bitmap captured = TransferUtils.savebmp;
        Intent next = shadowOf(tree).getNextStartedActivity();
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, next).setup().get();

        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Family Tree Maker").listFiles();
        // Exactly one file is expected, so the folder must start empty for this test.
        assertEquals(1, files.length);
        Bitmap written = BitmapFactory.decodeStream(new FileInputStream(files[0]));
        assertEquals(Arrays.asList(captured.getWidth(), captured.getHeight()), Arrays.asList(written.getWidth(), written.getHeight()));
        // The corner shows the chosen swatch colour, so the background was drawn under the tree.
        assertEquals(Color.parseColor("#E91E63"), written.getPixel(0, 0));
        View me = node(tree, "Ali").mypic;
        // The centre of Ali's photo has the same coordinates in both bitmaps because the tree is
        // drawn at the origin at its own size.
        int x = place(node(tree, "Ali")).leftMargin + me.getWidth() / 2, y = place(node(tree, "Ali")).topMargin + me.getHeight() / 2;
        assertEquals(captured.getPixel(x, y), written.getPixel(x, y));
        // The photo pixel is fully opaque, so the written pixel equals the captured one with no
        // background showing through.
        assertEquals(Color.alpha(captured.getPixel(x, y)), 255);
        assertEquals(written.getWidth(), ((BitmapDrawable) ((ImageView) save.findViewById(R.id.saved_tree)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void tappingANameReturnsToTheForm() {
        TreeActivity tree = fullTree();
        node(tree, "Omar").myInfo.performClick();
        // Tapping a name finishes the tree, which leaves the form on top again.
        assertTrue(tree.isFinishing());
    }
}
