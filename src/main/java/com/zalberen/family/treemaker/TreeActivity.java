/*
 * Draws a family tree for the person in LinkedTree.head as a grid of node views and connector
 * images placed by margins inside ParentLayout, and lets the user restyle it, attach photos and
 * export it as a bitmap. onCreate measures the screen and splits it into 9 by 6 cells.
 * autoCenterfunction then shifts the centre for long sibling or child rows, and makeNodes clears
 * the layout and rebuilds every node in a fixed order: me, father, mother, grandfather,
 * grandmother, wife with children, then siblings. Each node takes the next userPosition from
 * userCount, and that index selects its photo in treeUsers. The first build fills treeUsers with
 * placeholder copies and later builds read from it, so photos set through the pick-and-crop flow
 * in onActivityResult survive rebuilds caused by a branch style change or by returning from
 * SaveActivity. Background colour and image choices change only ViewToChange and the static
 * ActiveBG and ActiveColor fields.
 */
package com.zalberen.family.treemaker;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalberen.family.treemaker.cameragallery.ImagePicker;
import com.zalberen.family.treemaker.cameragallery.ImageWork;
import com.zalberen.family.treemaker.utils.Controller;
import com.zalberen.family.treemaker.utils.TransferUtils;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as the callback target for the three horizontal pickers. Each adapter is built with this
 * activity and calls changeBackgroungColor, changeBranch or changeBackgroungImage with the tapped
 * position, which is used directly as an index into Colors, a branch style array or BackGround.
 */
public class TreeActivity extends AppCompatActivity implements BackgroundColorAdapter.ChangeBackgroundInterface, BackgroundBranchAdapter.ChangeBranchInterface, BackgroungImagesAdapter.ChangeBackgroundImageInterface {
    /**
     * Display size in pixels, read from the system display metrics; every layout coordinate is
     * derived from these two values.
     */
    double screen_width, screen_height;
    /**
     * Size of one grid cell: a ninth of the screen width and a sixth of its height, so on a 1080
     * by 1920 display every node and connector is 120 by 320 pixels.
     */
    double nodeWidth, nodeHeight;
    /**
     * Container for every node and connector; children are positioned only through their left and
     * top margins, never by relative rules.
     */
    public RelativeLayout ParentLayout;
    ScrollView scrollid;
    /**
     * Backdrop view whose colour or drawable is replaced by the background pickers.
     */
    ImageView ViewToChange;
    TextView save;
    /**
     * Output Uri handed to UCrop; every crop writes to this one path under external storage, named
     * after the app name string.
     */
    Uri destination;
    ExpandableListView expandableListView;
    LinearLayout ExpandableView;
    ImageView expand;
    AdView adView;
    /**
     * Re-added as the first child of ParentLayout on every rebuild and hidden when the tree is
     * saved.
     */
    ImageView save_cache;
    ///Background
    public static int BasicBackground = R.drawable.background_one;
    /**
     * Photo for each node, indexed by the node's userPosition. Entries are appended only on the
     * first build and replaced in place after a crop, so the node order must yield the same
     * indices on every build.
     */
    ArrayList<Bitmap> treeUsers = new ArrayList<Bitmap>();
    /**
     * Next userPosition to hand out. It is reset to zero at the start of makeNodes and raised once
     * per node created, including parent or grandparent nodes that are later removed because their
     * name is blank.
     */
    int userCount = 0;
    /**
     * Resource id of the active background drawable, or -1 once a plain colour has been chosen;
     * being static, it keeps the last choice beyond this instance.
     */
    public static int ActiveBG = R.drawable.background_one;
    /**
     * ARGB value of the chosen colour, meaningful only while ActiveBG is -1.
     */
    public static int ActiveColor = 0;
    /**
     * False until the first makeNodes finishes; it decides whether the node builders append new
     * placeholder bitmaps or reuse the existing treeUsers entries.
     */
    boolean createFirstTime = false;
    /**
     * Placeholder picture; each node gets its own mutable copy of it so that one node's copy does
     * not affect another's.
     */
    Bitmap defaultBitmap;
    /**
     * Grid origin of the tree in pixels, set in onCreate and possibly shifted right by
     * autoCenterfunction; the 'me' node sits one cell below it.
     */
    double CenterX = 0, CenterY = 0;
    int SELECT_PICTURE = 111;
    HorizontalView hlv_BackgroundColor, hlv_BackgroundBranching, hlv_BackgroundImage;
    TextView BackgroundColorTextView, BackgroundBranchingTextView, BackgroundImagesTextView;
    /**
     * Empty string used as the 'absent' marker: a relative whose name equals it gets no node, or
     * has its node removed after creation.
     */
    String blankString = "";
    /**
     * Width of the exported image in ninths of the scroll content width; 9 means exactly the
     * content width, and autoCenterfunction adds ninths for long rows.
     */
    int toAdjust = 9;
    //////////////////////////////////////////Background Images///////////////////
    int[] BackGround = new int[]{R.drawable.background_one, R.drawable.background_two, R.drawable.background_three, R.drawable.background_four, R.drawable.background_five, R.drawable.background_six, R.drawable.background_seven, R.drawable.background_eight, R.drawable.background_nine, R.drawable.background_ten, R.drawable.background_eleven, R.drawable.background_twele, R.drawable.background_thirteen, R.drawable.background_fourteen, R.drawable.background_fifteen};
    ///Select Image fo updating or Adding
    ImageView CURRENT_SELECTED_ImageView;
    ///pass users position to identify which image bitmap to change if modified;
    CustomLayout CURRENT_SELECTED_NODE;
    //////////////////////////////////////color picker//////////////////
    String[] Colors = new String[]{"#F44336", "#E57373", "#E91E63", "#F06292", "#9C27B0", "#BA68C8",
            "#673AB7", "#9575CD", "#3F51B5", "#7986CB", "#2196F3", "#64B5F6", "#03A9F4",
            "#4FC3F7", "#00BCD4", "#4DD0E1", "#009688", "#4DB6AC", "#4CAF50", "#81C784",
            "#8BC34A", "#AED581", "#CDDC39", "#DCE775", "#FFEB3B", "#FFF176", "#FFC107",
            "#FFD54F", "#FF9800", "#FFB74D", "#FF5722", "#FF8A65", "#795548", "#A1887F",
            "#9E9E9E", "#E0E0E0", "#607D8B", "#90A4AE", "#000000", "#FFFFFF"
    };
    ///---change branch///
    int[] Line = new int[]{R.drawable.line_left_down, R.drawable.line_left_right, R.drawable.line_left_right_down,
            R.drawable.line_left_up_right, R.drawable.line_right_down, R.drawable.line_square,
            R.drawable.line_up_down, R.drawable.line_up_left_down, R.drawable.line_up_right_down
    };
    /**
     * Like Line, every style array lists the same nine connector shapes in the same order, so each
     * turn_ method can read a fixed index from 0 to 8 in any of them.
     */
    int[] Arrow = new int[]{R.drawable.arrow_left_down, R.drawable.arrow_left_right, R.drawable.arrow_left_right_down,
            R.drawable.arrow_left_up_right, R.drawable.arrow_right_down, R.drawable.arrow_square,
            R.drawable.arrow_up_down, R.drawable.arrow_up_left_down, R.drawable.arrow_up_right_down
    };
    int[] Box = new int[]{R.drawable.box_left_down, R.drawable.box_left_right, R.drawable.box_left_right_down,
            R.drawable.box_left_up_right, R.drawable.box_right_down, R.drawable.box_square,
            R.drawable.box_up_down, R.drawable.box_up_left_down, R.drawable.box_up_right_down
    };
    int[] Dash = new int[]{R.drawable.dash_left_down, R.drawable.dash_left_right, R.drawable.dash_left_right_down,
            R.drawable.dash_left_up_right, R.drawable.dash_right_down, R.drawable.dash_square,
            R.drawable.dash_up_down, R.drawable.dash_up_left_down, R.drawable.dash_up_right_down
    };
    int[] Dots = new int[]{R.drawable.dots_left_down, R.drawable.dots_left_right, R.drawable.dots_left_right_down,
            R.drawable.dots_left_up_right, R.drawable.dots_right_down, R.drawable.dots_square,
            R.drawable.dots_up_down, R.drawable.dots_up_left_down, R.drawable.dots_up_right_down
    };
    int[] Round = new int[]{R.drawable.round_left_down, R.drawable.round_left_right, R.drawable.round_left_right_down,
            R.drawable.round_left_up_right, R.drawable.round_right_down, R.drawable.round_square,
            R.drawable.round_up_down, R.drawable.round_up_left_down, R.drawable.round_up_right_down
    };
    /**
     * Style array last passed to makeNodes; onResume reuses it when it rebuilds the tree.
     */
    int activeBranching[];
    //////////////////Save Check Flag/////////////////
    Boolean viewflag = false;

    /**
     * Setup must run in order: the screen size is read before divideScreen sets the cell size, the
     * cell size before CenterX and CenterY are computed, and autoCenterfunction adjusts the centre
     * before the first makeNodes places anything from it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests full-screen mode, which hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.background);
        // File Uri for crop output, made from the app name string as a file name directly under
        // the external storage root.
        destination = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/" + getResources().getString(R.string.app_name)));
        // Resets the static background id so a new tree starts on the first background even if an
        // earlier instance changed it.
        ActiveBG = R.drawable.background_one;
        // Decoded once here and copied per node by the node builders.
        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.add_image);
        scrollid = findViewById(R.id.scrollid);
        ViewToChange = findViewById(R.id.BackGroundImage);
        save = findViewById(R.id.save);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        // Must run before divideScreen, which divides these dimensions.
        calculateScreenWidthHeight();
        expand = findViewById(R.id.showExpandableListView);
        ExpandableView = findViewById(R.id.expandableView);
        ///////////////////////////////////////////////
        hlv_BackgroundColor = findViewById(R.id.hlv_BackgroundColor);
        hlv_BackgroundBranching = findViewById(R.id.hlv_BackgroundBranching);
        hlv_BackgroundImage = findViewById(R.id.hlv_BackgroundImage);
        // Taps in this adapter reach changeBackgroungColor.
        hlv_BackgroundColor.setAdapter(new BackgroundColorAdapter(this));
        BackgroundColorTextView = findViewById(R.id.click_for_BranchingColor_View);     ///////////BackgroundColorTextView
        // Hides only the first visible panel found in the order branching, colour, image, then
        // shows the colour panel. Tapping while the colour panel is already open hides it and
        // shows it again, so it stays open.
        BackgroundColorTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hlv_BackgroundBranching.getVisibility() == View.VISIBLE) {
                    hlv_BackgroundBranching.setVisibility(View.GONE);
                } else if (hlv_BackgroundColor.getVisibility() == View.VISIBLE) {
                    hlv_BackgroundColor.setVisibility(View.GONE);
                } else if (hlv_BackgroundImage.getVisibility() == View.VISIBLE) {
                    hlv_BackgroundImage.setVisibility(View.GONE);
                }
                hlv_BackgroundColor.setVisibility(View.VISIBLE);

            }
        });
        // Taps in this adapter reach changeBranch, which rebuilds the whole tree.
        hlv_BackgroundBranching.setAdapter(new BackgroundBranchAdapter(this));
        BackgroundBranchingTextView = findViewById(R.id.click_for_Branching);              ///////////BackgroundBranchingTextView
        // Same check-in-order toggle as the colour label, ending with the branching panel shown.
        BackgroundBranchingTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (hlv_BackgroundBranching.getVisibility() == View.VISIBLE) {
                    hlv_BackgroundBranching.setVisibility(View.GONE);
                } else if (hlv_BackgroundColor.getVisibility() == View.VISIBLE) {
                    hlv_BackgroundColor.setVisibility(View.GONE);
                } else if (hlv_BackgroundImage.getVisibility() == View.VISIBLE) {
                    hlv_BackgroundImage.setVisibility(View.GONE);
                }
                hlv_BackgroundBranching.setVisibility(View.VISIBLE);
            }
        });

        // Taps in this adapter reach changeBackgroungImage.
        hlv_BackgroundImage.setAdapter(new BackgroungImagesAdapter(this));
        BackgroundImagesTextView = findViewById(R.id.click_for_backgroundImage_View);      ////////////////BackgroundImagesTextView
        // Same check-in-order toggle, ending with the background image panel shown.
        BackgroundImagesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hlv_BackgroundBranching.getVisibility() == View.VISIBLE) {
                    hlv_BackgroundBranching.setVisibility(View.GONE);
                } else if (hlv_BackgroundColor.getVisibility() == View.VISIBLE) {
                    hlv_BackgroundColor.setVisibility(View.GONE);
                } else if (hlv_BackgroundImage.getVisibility() == View.VISIBLE) {
                    hlv_BackgroundImage.setVisibility(View.GONE);
                }
                hlv_BackgroundImage.setVisibility(View.VISIBLE);
            }
        });

        ///////////////////////////////////////////////

        divideScreen(9, 6);
        // The container must be looked up before the touch listener is set and before makeNodes
        // adds views to it.
        ParentLayout = findViewById(R.id.parentLayout);
        // A touch on the tree area closes the settings drawer and every picker panel; returning
        // true consumes the touch.
        ParentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("OnTouch", "called");
                ExpandableView.setVisibility(View.GONE);
                if (hlv_BackgroundColor.getVisibility() == View.VISIBLE) {
                    hlv_BackgroundColor.setVisibility(View.GONE);
                }
                if (hlv_BackgroundBranching.getVisibility() == View.VISIBLE) {
                    hlv_BackgroundBranching.setVisibility(View.GONE);
                }
                if (hlv_BackgroundImage.getVisibility() == View.VISIBLE) {
                    hlv_BackgroundImage.setVisibility(View.GONE);
                }
                return true;
            }
        });

        // Centres one cell horizontally: with 1080 pixels and 120-pixel cells, CenterX is 540 - 60
        // = 480. CenterY centres a cell vertically and then moves down half a cell, so 1920 and
        // 320 give 960 - 160 + 160 = 960.
        CenterX = (screen_width / 2 - nodeWidth / 2);
        CenterY = (screen_height / 2 - nodeHeight / 2) + (0.5 * nodeHeight);
        save_cache = findViewById(R.id.save_cache);
        // Adjusts CenterX and toAdjust for long rows; it must come before makeNodes, which uses
        // CenterX and CenterY as its origin.
        autoCenterfunction();
        // First build, with plain lines; createFirstTime is still false, so every node appends a
        // placeholder to treeUsers.
        makeNodes(CenterX, CenterY, this.Line);
        // Toggles the settings drawer, with INVISIBLE and GONE both treated as closed. Closing the
        // drawer also hides any open picker panel, so no panel is still showing when the drawer
        // reopens.
        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ExpandableView.getVisibility() == View.INVISIBLE || ExpandableView.getVisibility() == View.GONE) {
                    ExpandableView.setVisibility(View.VISIBLE);
                } else {
                    ExpandableView.setVisibility(View.GONE);
                    if (hlv_BackgroundColor.getVisibility() == View.VISIBLE) {
                        hlv_BackgroundColor.setVisibility(View.GONE);
                    }
                    if (hlv_BackgroundBranching.getVisibility() == View.VISIBLE) {
                        hlv_BackgroundBranching.setVisibility(View.GONE);
                    }
                    if (hlv_BackgroundImage.getVisibility() == View.VISIBLE) {
                        hlv_BackgroundImage.setVisibility(View.GONE);
                    }
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Save", "Functionality");
                // Makes onResume rebuild the tree when the user returns from the save screen.
                viewflag = true;
                // Export width is toAdjust ninths of the content width, with integer division
                // first. Content 1080 wide gives 120 per ninth, so toAdjust 9 gives 1080 and
                // toAdjust 17 gives 2040. The bitmap goes to SaveActivity through the static
                // TransferUtils.savebmp field, not through the Intent.
                TransferUtils.savebmp = TreeActivity.loadBitmapFromView(ParentLayout, scrollid.getChildAt(0).getWidth() / 9 * toAdjust, scrollid.getChildAt(0).getHeight());
                // Hidden only after the capture above, so the bitmap shows whatever state it had
                // when the user tapped.
                save_cache.setVisibility(View.GONE);
                Log.e("Bitmap Value", "" + TransferUtils.savebmp);
                startActivity(new Intent(TreeActivity.this, SaveActivity.class));
                ParentLayout.invalidate();
            }
        });

//////////////////////////////Analytics Code
        Tracker t = ((Controller) getApplication()).getTracker(Controller.TrackerName.APP_TRACKER);
        // Sends one screen-view hit each time the activity is created, using the app-wide tracker
        // from the Application subclass.
        t.enableAdvertisingIdCollection(true);
        t.setScreenName("Tree Screen");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    ///////renders the view into a bitmap of the given size
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        // Width and height must both be positive, or createBitmap throws; anything the view draws
        // beyond width by height is clipped by the canvas.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Forces a layout at the view's LayoutParams size, so its bounds at draw time come from
        // those params and not from its last on-screen layout.
        v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
        v.draw(c);
        return b;
    }

    /**
     * Widens the layout for long rows. Beyond four siblings or five children, the overflow plus
     * one shifts CenterX right by that many cells and adds twice as many ninths to the export
     * width. Married with 7 siblings and 3 children: sib becomes 7 - 4 + 1 = 4, CenterX moves 4
     * cells right, and toAdjust becomes 9 + 8 = 17; an odd sib adds one more ninth.
     */
    private void autoCenterfunction() {
        // Children count only when MainActivity.checkmarried is set; otherwise only siblings move
        // the centre.
        if (MainActivity.checkmarried) {
            int sib = LinkedTree.head.individualNode.SibblingArrayList.size();
            int child = LinkedTree.head.individualNode.ChildrenArrayList.size();
            // When both rows are too long, the larger overflow decides: 6 siblings and 8 children
            // give sib 3 and child 4, so CenterX shifts 4 cells and toAdjust becomes 17, with no
            // odd-count extra on this side.
            if (sib > 4 && child > 5) {
                sib -= 4;
                sib = sib + 1;
                child -= 5;
                child = child + 1;
                if (sib > child) {
                    CenterX = CenterX + (sib * nodeWidth);
                    toAdjust = toAdjust + (2 * (sib));
                    if (sib % 2 != 0) {
                        toAdjust = toAdjust + 1;
                    }

                } else {
                    CenterX = CenterX + (child * nodeWidth);
                    toAdjust = toAdjust + 2 * (child);
                }
            } else if (sib > 4) {
                sib -= 4;
                sib = sib + 1;
                CenterX = CenterX + (sib * nodeWidth);
                toAdjust = toAdjust + 2 * (sib);
                if (sib % 2 != 0) {
                    toAdjust = toAdjust + 1;
                }
            } else if (sib == 4 && child <= 5) {
                // Reached with exactly four siblings and at most five children: the export widens
                // by two ninths, but the centre does not move.
                toAdjust = toAdjust + 2;
            } else if (child > 5) {
                child -= 5;
                child = child + 1;
                CenterX = CenterX + (child * nodeWidth);
                toAdjust = toAdjust + 2 * (child);
            } else if (child == 5) {
                // Reached only with fewer than four siblings and exactly five children, because
                // the earlier branch already catches four siblings; this also widens by two
                // ninths.
                toAdjust = toAdjust + 2;
            }
        } else {
            // Unmarried: no wife or children nodes are drawn, so only siblings count. For example,
            // 6 siblings give sib 3 and toAdjust 15, with no odd-count extra.
            int sib = LinkedTree.head.individualNode.SibblingArrayList.size();
            if (sib > 4) {
                sib -= 4;
                sib = sib + 1;
                CenterX = CenterX + (sib * nodeWidth);
                toAdjust = toAdjust + 2 * (sib);
            }
        }
    }

    /**
     * Rebuilds the whole tree from scratch around (x, y) in the given connector style. The
     * builders must run in this order: each takes the next userPosition and, after the first
     * build, reads treeUsers at that index. The wife builder also builds the children, so their
     * slots come before the siblings'. Offsets in cells from (x, y) are: me (0, 1), father (-1,
     * -1), mother (1, -1), grandfather (-2, -3), grandmother (0, -3), wife (2, 1).
     */
    public void makeNodes(double x, double y, int[] Branch) {
        activeBranching = Branch;
        // save_cache is re-added first so that it is drawn beneath every node and connector.
        ParentLayout.removeAllViews();
        ParentLayout.addView(save_cache);
        // Restarts the userPosition numbering so each relative gets the same index on every
        // rebuild.
        userCount = 0;

        ///Make "Me" node
        makeMeNode(x, y, Branch);

        //Make "My Father" Node
        makeFatherNode(x, y, Branch);

        ////Make "My Mother" node
        makeMotherNode(x, y, Branch);

        ////Make "My GrandFather" node
        makeGrandFatherNode(x, y, Branch);

        ////Make "My GrandMother" node
        makeGrandMotherNode(x, y, Branch);

        /////////////Make "My Wife" Node
        makeWifeNode(x, y, Branch);

        ///Make "My Sibblings" node
        getNsetMySibblings(x, y, Branch);
        // From here on, the builders reuse treeUsers entries instead of appending.
        createFirstTime = true;
    }

    /**
     * Builds the spouse node two cells right of 'me', only when MyWife is set. The cell between
     * them gets a left_right line, or a left_right_down piece when there are children, so the line
     * continues down to the children's connector row.
     */
    private void makeWifeNode(double x, double y, int[] Branch) {
        if (!LinkedTree.head.individualNode.MyWife.equals(this.blankString)) {
            CustomLayout customLayout_wife = new CustomLayout(this);
            RelativeLayout.LayoutParams layout_wife = new RelativeLayout.LayoutParams((int) nodeWidth, (int) nodeHeight);
            layout_wife.setMargins((int) (x + (2 * nodeWidth)), (int) (y + nodeHeight), 0, 0);
            customLayout_wife.setLayoutParams(layout_wife);

            if (LinkedTree.head.individualNode.ChildrenArrayList.size() == 0) {
                turn_Horizontal(x + nodeWidth, y + nodeHeight, Branch);
            } else {
                turn_Up_Left_Right(x + nodeWidth, y + nodeHeight, Branch);
            }
            ParentLayout.addView(customLayout_wife);
            if (!createFirstTime) {
                customLayout_wife.userPosition = userCount;
                userCount++;
                // On the first build treeUsers grows in step with userCount, so adding at
                // userPosition appends at the end.
                treeUsers.add(customLayout_wife.userPosition, defaultBitmap.copy(Bitmap.Config.ARGB_8888, true));
            } else {
                customLayout_wife.userPosition = userCount;
                userCount++;
                // Later builds show the stored photo for this index, which may be a cropped
                // picture set by onActivityResult.
                customLayout_wife.mypic.setImageBitmap(treeUsers.get(customLayout_wife.userPosition));
            }
            // Sets the name and click handlers, then builds the children, so the children's slots
            // follow the wife's.
            getNsetMyWife(customLayout_wife, Branch);
        }
    }

    /**
     * Places the grandmother in the 'me' column, three rows above the origin. When either
     * grandparent is named, it draws the same connectors as makeGrandFatherNode, in the father's
     * column one cell left of the origin: an up_down piece two rows up and a joining piece three
     * rows up.
     */
    private void makeGrandMotherNode(double x, double y, int[] Branch) {
        //Make "My GrandMother" node
        CustomLayout customLayout_grandMother = new CustomLayout(this);
        RelativeLayout.LayoutParams layout_grandMother = new RelativeLayout.LayoutParams((int) nodeWidth, (int) nodeHeight);
        layout_grandMother.setMargins((int) x, (int) (y - (3 * nodeHeight)), 0, 0);
        customLayout_grandMother.setLayoutParams(layout_grandMother);

        ParentLayout.addView(customLayout_grandMother);
        if (!createFirstTime) {
            customLayout_grandMother.userPosition = userCount;
            userCount++;
            treeUsers.add(customLayout_grandMother.userPosition, defaultBitmap.copy(Bitmap.Config.ARGB_8888, true));
        } else {
            customLayout_grandMother.userPosition = userCount;
            userCount++;
            customLayout_grandMother.mypic.setImageBitmap(treeUsers.get(customLayout_grandMother.userPosition));
        }
        // Both names blank: the node was still created and counted, and getNsetMyGrandMother
        // removes it again, which keeps the userPosition numbering stable.
        if (LinkedTree.head.individualNode.MyGrandFather.equals(this.blankString) && LinkedTree.head.individualNode.MyGrandMother.equals(this.blankString)) {
            getNsetMyGrandMother(customLayout_grandMother);
        } else if (!LinkedTree.head.individualNode.MyGrandFather.equals(this.blankString) || !LinkedTree.head.individualNode.MyGrandMother.equals(this.blankString)) {
            // The else-if test is the negation of the first one, so this branch runs whenever
            // either grandparent is named.
            turn_Up(x - nodeWidth, y - (2 * nodeHeight), Branch);

            // Picks the junction piece three rows up. With only the grandmother named it uses
            // index 4 (right_down), reaching right toward her. With only the grandfather it uses
            // index 0 (left_down), reaching left toward him. With both it uses index 2
            // (left_right_down).
            if (LinkedTree.head.individualNode.MyGrandFather.equals(this.blankString) && (!LinkedTree.head.individualNode.MyGrandMother.equals(this.blankString))) {
                //left
                turn_down_Left(x - nodeWidth, y - (3 * nodeHeight), Branch);
            } else if (!LinkedTree.head.individualNode.MyGrandFather.equals(this.blankString) && LinkedTree.head.individualNode.MyGrandMother.equals(this.blankString)) {
                //right
                turn_down__Right(x - nodeWidth, y - (3 * nodeHeight), Branch);
            } else if (!LinkedTree.head.individualNode.MyGrandFather.equals(this.blankString) && !LinkedTree.head.individualNode.MyGrandMother.equals(this.blankString)) {
                //both has values turn up-right-left

                turn_Up_Left_Right(x - nodeWidth, y - (3 * nodeHeight), Branch);
            }
            // Runs after the connectors are drawn; if the grandmother's name is blank, her node is
            // removed inside this call.
            getNsetMyGrandMother(customLayout_grandMother);
        }
    }

    /**
     * Places the grandfather two cells left of the origin and three rows up, then draws the same
     * grandparent connector set as makeGrandMotherNode, at the same cells.
     */
    private void makeGrandFatherNode(double x, double y, int[] Branch) {
        // Make "My GrandFather" node
        CustomLayout customLayout_grandFather = new CustomLayout(this);
        RelativeLayout.LayoutParams layout_grandFather = new RelativeLayout.LayoutParams((int) nodeWidth, (int) nodeHeight);
        layout_grandFather.setMargins((int) (x - (2 * nodeWidth)), (int) (y - (3 * nodeHeight)), 0, 0);
        customLayout_grandFather.setLayoutParams(layout_grandFather);
        ParentLayout.addView(customLayout_grandFather);
        if (!createFirstTime) {
            customLayout_grandFather.userPosition = userCount;
            userCount++;
            treeUsers.add(customLayout_grandFather.userPosition, defaultBitmap.copy(Bitmap.Config.ARGB_8888, true));
        } else {
            customLayout_grandFather.userPosition = userCount;
            userCount++;
            customLayout_grandFather.mypic.setImageBitmap(treeUsers.get(customLayout_grandFather.userPosition));
        }
        // Same blank-name handling as for the grandmother: the node counts toward userCount even
        // when it is removed.
        if (LinkedTree.head.individualNode.MyGrandFather.equals(this.blankString) && LinkedTree.head.individualNode.MyGrandMother.equals(this.blankString)) {
            getNsetMyGrandFather(customLayout_grandFather);
        } else if (!LinkedTree.head.individualNode.MyGrandFather.equals(this.blankString) || !LinkedTree.head.individualNode.MyGrandMother.equals(this.blankString)) {
            turn_Up(x - nodeWidth, y - (2 * nodeHeight), Branch);

            if (LinkedTree.head.individualNode.MyGrandFather.equals(this.blankString) && (!LinkedTree.head.individualNode.MyGrandMother.equals(this.blankString))) {
                //left
                turn_down_Left(x - nodeWidth, y - (3 * nodeHeight), Branch);
            } else if (!LinkedTree.head.individualNode.MyGrandFather.equals(this.blankString) && LinkedTree.head.individualNode.MyGrandMother.equals(this.blankString)) {
                //right
                turn_down__Right(x - nodeWidth, y - (3 * nodeHeight), Branch);
            } else if (!LinkedTree.head.individualNode.MyGrandFather.equals(this.blankString) && !LinkedTree.head.individualNode.MyGrandMother.equals(this.blankString)) {
                //both has values turn up-right-left

                turn_Up_Left_Right(x - nodeWidth, y - (3 * nodeHeight), Branch);
            }
            getNsetMyGrandFather(customLayout_grandFather);
        }
    }

    /**
     * Places the mother one cell right of the origin column and one row above the origin. The
     * connectors are chosen by the same rules as in makeFatherNode and drawn at the same cells.
     */
    private void makeMotherNode(double x, double y, int[] Branch) {
        CustomLayout customLayout_mother = new CustomLayout(this);
        RelativeLayout.LayoutParams layout_mother = new RelativeLayout.LayoutParams((int) nodeWidth, (int) nodeHeight);
        layout_mother.setMargins((int) (x + nodeWidth), (int) (y - nodeHeight), 0, 0);
        customLayout_mother.setLayoutParams(layout_mother);

        ParentLayout.addView(customLayout_mother);
        if (!createFirstTime) {
            customLayout_mother.userPosition = userCount;
            userCount++;
            treeUsers.add(customLayout_mother.userPosition, defaultBitmap.copy(Bitmap.Config.ARGB_8888, true));
        } else {
            customLayout_mother.userPosition = userCount;
            userCount++;
            customLayout_mother.mypic.setImageBitmap(treeUsers.get(customLayout_mother.userPosition));
        }
        if (LinkedTree.head.individualNode.MyFather.equals(this.blankString) && LinkedTree.head.individualNode.MyMother.equals(this.blankString)) {
            getNsetMyMother(customLayout_mother);
        } else if (!LinkedTree.head.individualNode.MyFather.equals(this.blankString) || !LinkedTree.head.individualNode.MyMother.equals(this.blankString)) {
            // An up_down piece at the origin cell, which lies directly above the 'me' node one row
            // below.
            turn_Up(x, y, Branch);

            // Junction one row up, between the father and mother columns: index 4 (right_down)
            // when only the mother is named, index 0 (left_down) when only the father is, and
            // index 2 (left_right_down) when both are.
            if (LinkedTree.head.individualNode.MyFather.equals(this.blankString) && (!LinkedTree.head.individualNode.MyMother.equals(this.blankString))) {
                // left
                turn_down_Left(x, y - (nodeHeight), Branch);
            } else if (!LinkedTree.head.individualNode.MyFather.equals(this.blankString) && LinkedTree.head.individualNode.MyMother.equals(this.blankString)) {
                //right
                turn_down__Right(x, y - nodeHeight, Branch);
            } else if (!LinkedTree.head.individualNode.MyFather.equals(this.blankString) && !LinkedTree.head.individualNode.MyMother.equals(this.blankString)) {
                //both has values turn up-right-left

                turn_Up_Left_Right(x, y - nodeHeight, Branch);
            }
            getNsetMyMother(customLayout_mother);
        }
    }


    /**
     * Places the father one cell left of the origin and one row up. With either parent named, it
     * adds an up_down piece at (x, y) and a junction at (x, y - nodeHeight), just as
     * makeMotherNode does.
     */
    private void makeFatherNode(double x, double y, int[] Branch) {

        CustomLayout customLayout_father = new CustomLayout(this);
        RelativeLayout.LayoutParams layout_father = new RelativeLayout.LayoutParams((int) nodeWidth, (int) nodeHeight);
        layout_father.setMargins((int) (x - nodeWidth), (int) (y - nodeHeight), 0, 0);
        customLayout_father.setLayoutParams(layout_father);

        ParentLayout.addView(customLayout_father);

        if (!createFirstTime) {
            customLayout_father.userPosition = userCount;
            userCount++;
            treeUsers.add(customLayout_father.userPosition, defaultBitmap.copy(Bitmap.Config.ARGB_8888, true));
        } else {
            customLayout_father.userPosition = userCount;
            userCount++;
            customLayout_father.mypic.setImageBitmap(treeUsers.get(customLayout_father.userPosition));
        }

        // Both parents blank: the node is counted here and then removed by getNsetMyFather.
        if (LinkedTree.head.individualNode.MyFather.equals(this.blankString) && LinkedTree.head.individualNode.MyMother.equals(this.blankString)) {
            getNsetMyFather(customLayout_father);

            Log.e("Do nothing", "exwecuted");
        } else if (!LinkedTree.head.individualNode.MyFather.equals(this.blankString) || !LinkedTree.head.individualNode.MyMother.equals(this.blankString)) {
            turn_Up(x, y, Branch);

            if (LinkedTree.head.individualNode.MyFather.equals(this.blankString) && (!LinkedTree.head.individualNode.MyMother.equals(this.blankString))) {
                //only mother
                Log.e("Only Mother", "exwecuted");
                //left
                turn_down_Left(x, y - (nodeHeight), Branch);
            } else if (!LinkedTree.head.individualNode.MyFather.equals(this.blankString) && LinkedTree.head.individualNode.MyMother.equals(this.blankString)) {
                //only father
                Log.e("Only Father", "exwecuted");
                //right
                turn_down__Right(x, y - nodeHeight, Branch);
            } else if (!LinkedTree.head.individualNode.MyFather.equals(this.blankString) && !LinkedTree.head.individualNode.MyMother.equals(this.blankString)) {
                //both has values turn up-right-left
                Log.e("both mother Father", "exwecuted");
                turn_Up_Left_Right(x, y - (nodeHeight), Branch);
            }
            getNsetMyFather(customLayout_father);
        }
    }

    /**
     * Creates the root person's node one cell below the origin. It always runs first in makeNodes,
     * right after userCount is reset, so it always gets userPosition 0.
     */
    private void makeMeNode(double x, double y, int[] Branch) {
        CustomLayout customLayout = new CustomLayout(this);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams((int) nodeWidth, (int) nodeHeight);
        layout.setMargins((int) x, (int) (y + nodeHeight), 0, 0);//(left,top,right,bottom)
        customLayout.setLayoutParams(layout);
        ParentLayout.addView(customLayout);
        if (!createFirstTime) {
            customLayout.userPosition = userCount;
            userCount++;
            treeUsers.add(customLayout.userPosition, defaultBitmap.copy(Bitmap.Config.ARGB_8888, true));
        } else {
            customLayout.userPosition = userCount;
            userCount++;
            customLayout.mypic.setImageBitmap(treeUsers.get(customLayout.userPosition));
        }
        getNsetME(customLayout);
    }

    /**
     * Sets the cell size by splitting the screen into the given column and row counts; onCreate
     * uses 9 by 6, so 1080 by 1920 gives 120 by 320 cells. The counts must be nonzero, since a
     * double divided by zero gives infinity.
     */
    private void divideScreen(int no_Of_width_Division, int no_Of_height_Division) {
        this.nodeWidth = screen_width / no_Of_width_Division;
        this.nodeHeight = screen_height / no_Of_height_Division;
    }

    /**
     * Uses the system-wide Resources, so the values come from the system display metrics rather
     * than from this activity's window or layout.
     */
    private void calculateScreenWidthHeight() {
        //getting height width of screen
        screen_width = Resources.getSystem().getDisplayMetrics().widthPixels;
        screen_height = Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    //shows options to pick a picture from camera or gallery for the given node
    public void pickImage(ImageView mypic, CustomLayout customLayout) {
        // Remembers the target view and node first: onActivityResult receives only codes and an
        // Intent, and it relies on these fields to know where the cropped photo goes.
        savingCurrentImageView(mypic, customLayout);
        ImagePicker.pickImage(this, "Select your image:");
    }

    /**
     * A single slot: a second pick made before the first result arrives replaces the target.
     */
    private void savingCurrentImageView(ImageView mypic, CustomLayout customLayout) {
        CURRENT_SELECTED_ImageView = mypic;
        CURRENT_SELECTED_NODE = customLayout;
    }

    ////handles the picked image (sent to UCrop) and the cropped result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two-stage flow: a PICK_IMAGE_ID result starts UCrop on the chosen image, and UCrop's
        // REQUEST_CROP result then updates the selected node. Each stage checks its own request
        // code.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Before Result OKay", "result code" + resultCode);
        Bitmap bitmap = null;
        // RESULT_ERROR is let through as well as RESULT_OK, but the crop stage below acts only on
        // RESULT_OK.
        if (resultCode == RESULT_OK || resultCode == UCrop.RESULT_ERROR) {

            Log.e("Before image picked", "234");
            if (requestCode == ImagePicker.PICK_IMAGE_ID) {
                Log.e("inside image picked", "234");
                File imageFile = ImageWork.getTemporalFile(getBaseContext());
                // The result counts as a camera capture when no Intent or no data Uri came back,
                // or when the returned Uri contains the temporary capture file's path; in that
                // case the temporary file is the image source.
                boolean isCamera = data == null || data.getData() == null || data.getData().toString().contains(imageFile.toString());
                Uri selectedImage;
                if (isCamera) selectedImage = Uri.fromFile(imageFile);
                else selectedImage = data.getData();
                if (selectedImage != null) {
                    // Crops to a 3:2 aspect ratio, capped at ImageWork.MAX_SIDE on each side, and
                    // writes the result to destination; UCrop reports back through this same
                    // method.
                    UCrop.of(selectedImage, destination).withAspectRatio(3,2).withMaxResultSize(ImageWork.MAX_SIDE,ImageWork.MAX_SIDE).start(this);
                } else {
                    Toast.makeText(this, "Cannot retrieve selected image", Toast.LENGTH_SHORT).show();
                }
            }
            Log.e("After image picked", "234");
            Log.e("UCrop_CROP req Before", "" + UCrop.REQUEST_CROP);
            if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
                Log.e("inside cropped", "" + UCrop.REQUEST_CROP);
                // Uri of the cropped file that UCrop wrote.
                Uri resultUri = UCrop.getOutput(data);
                Log.e("Result uri", "" + data.getData());

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try {
                    // If loading fails, the method returns early and leaves the node's picture and
                    // its treeUsers entry unchanged.
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                // The processed bitmap is both shown and stored at the node's userPosition, so
                // later rebuilds in makeNodes show it instead of the placeholder.
                bitmap = ImageWork.decodeBitmap(bitmap);
                CURRENT_SELECTED_ImageView.setImageBitmap(bitmap);
                treeUsers.set(CURRENT_SELECTED_NODE.userPosition, bitmap);
            }
            Log.e("UCrop_CROP req After", "" + UCrop.REQUEST_CROP);
        }
    }

    /**
     * Loads the bitmap at resultUri, passes it through ImageWork.decodeBitmap, and applies it to
     * the selected view and its treeUsers slot, the same final step as the crop branch of
     * onActivityResult. A null Uri shows a toast, and a load failure is only logged.
     */
    private void handleCropResult(@NonNull Uri resultUri) {
        if (resultUri != null) {

            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                if (bitmap != null) {
                    bitmap = ImageWork.decodeBitmap(bitmap);
                    CURRENT_SELECTED_ImageView.setImageBitmap(bitmap);
                    treeUsers.set(CURRENT_SELECTED_NODE.userPosition, bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Shows the root person's name. Tapping the name runs the default back handling, which leaves
     * this screen; tapping the picture starts the pick-and-crop flow for this node.
     */
    public void getNsetME(final CustomLayout customLayout) {
        customLayout.myInfo.setText(LinkedTree.head.individualNode.MyName);
        customLayout.myInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();


            }
        });
        customLayout.mypic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(customLayout.mypic, customLayout);
            }
        });
    }

    /**
     * Same wiring as getNsetME, for the father, then removes the node when his name is blank. The
     * removed node keeps its userPosition and treeUsers slot, so later indices stay the same
     * across rebuilds.
     */
    public void getNsetMyFather(final CustomLayout customLayout) {
        customLayout.myInfo.setText(LinkedTree.head.individualNode.MyFather);
        customLayout.myInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        customLayout.mypic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(customLayout.mypic, customLayout);
            }
        });
        if (LinkedTree.head.individualNode.MyFather.equals(this.blankString)) {
            ParentLayout.removeView(customLayout);
        }
    }

    /**
     * Same as getNsetMyFather, for the mother's name and node.
     */
    public void getNsetMyMother(final CustomLayout customLayout) {
        customLayout.myInfo.setText(LinkedTree.head.individualNode.MyMother);
        customLayout.myInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        customLayout.mypic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(customLayout.mypic, customLayout);
            }
        });
        if (LinkedTree.head.individualNode.MyMother.equals(this.blankString)) {
            ParentLayout.removeView(customLayout);
        }
    }

    /**
     * Same as getNsetMyFather, for the grandfather's name and node.
     */
    public void getNsetMyGrandFather(final CustomLayout customLayout) {
        customLayout.myInfo.setText(LinkedTree.head.individualNode.MyGrandFather);
        customLayout.myInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        customLayout.mypic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(customLayout.mypic, customLayout);
            }
        });
        if (LinkedTree.head.individualNode.MyGrandFather.equals(this.blankString)) {
            ParentLayout.removeView(customLayout);
        }
    }

    /**
     * Same as getNsetMyFather, for the grandmother's name and node.
     */
    public void getNsetMyGrandMother(final CustomLayout customLayout) {
        customLayout.myInfo.setText(LinkedTree.head.individualNode.MyGrandMother);
        customLayout.myInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        customLayout.mypic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(customLayout.mypic, customLayout);
            }
        });
        if (LinkedTree.head.individualNode.MyGrandMother.equals(this.blankString)) {
            ParentLayout.removeView(customLayout);
        }
    }

    /**
     * Draws siblings on the row of 'me', alternating sides, two cells apart: odd positions in the
     * list go left and even ones go right. Connectors run along the origin row above them,
     * starting from a piece at (x, y): up_down for a single sibling with a blank name,
     * up_left_down for a single named sibling, and square for two or more.
     */
    public void getNsetMySibblings(double x, double y, int[] Branch) {
        int rightcounterMarried = 1, rightcounterUnMarried = 0;
        int leftcounter = 0;
        if (!(LinkedTree.head.individualNode.SibblingArrayList.size() == 0)) {
            if (LinkedTree.head.individualNode.SibblingArrayList.size() == 1) {
                if (LinkedTree.head.individualNode.SibblingArrayList.get(0).Name.equals(this.blankString)) {
                    turn_Up(x, y, Branch);
                } else {
                    turn_downNleft(x, y, Branch);
                }
            } else if (LinkedTree.head.individualNode.SibblingArrayList.size() > 1) {
                turn_square(x, y, Branch);
            }
            // The index starts at 1, so i - 1 is the list index; i = 1, 3, 5 go left and i = 2, 4,
            // 6 go right.
            for (int i = 1; i <= LinkedTree.head.individualNode.SibblingArrayList.size(); i++) {
                final CustomLayout customLayout_sibblings = new CustomLayout(this);
                final RelativeLayout.LayoutParams layout_sibblings = new RelativeLayout.LayoutParams((int) nodeWidth, (int) nodeHeight);
                if (i % 2 == 0) {
                    //turn right
                    if (!LinkedTree.head.individualNode.MyWife.equals(this.blankString)) {
                        // Married: the wife occupies the cell two to the right, so the right side
                        // starts further out. rightcounterMarried starts at 1. For i = 2 it
                        // becomes 2, lines are drawn at cells 1 to 3 right, the corner and node go
                        // at cell 4, and the counter ends at 3; for i = 4 the node lands at cell
                        // 6.
                        int c = 0;
                        rightcounterMarried++;
                        for (int b = 1; b <= rightcounterMarried + 1; b++) {
                            turn_Horizontal(x + (b * nodeWidth), y, Branch);
                            c = b;
                        }
                        // The corner uses index 0 (left_down), joining the line that arrives from
                        // the left down to the sibling below.
                        turn_down__Right(x + ((c + 1) * nodeWidth), y, Branch);
                        Log.e("i value", ":" + i);
                        Log.e("i%2 value", ":" + i % 2);
                        layout_sibblings.setMargins((int) (x + ((c + 1) * nodeWidth)), (int) (y + nodeHeight), 0, 0);//(left,top,right,bottom)
                        rightcounterMarried++;
                    } else {
                        // Unmarried: for i = 2 the counter becomes 1, one line goes at cell 1, the
                        // corner and node go at cell 2, and the counter ends at 2; for i = 4 the
                        // node lands at cell 4.
                        int c = 0;
                        rightcounterUnMarried++;
                        for (int b = 1; b <= rightcounterUnMarried; b++) {
                            turn_Horizontal(x + (b * nodeWidth), y, Branch);
                            c = b;
                        }
                        turn_down__Right(x + ((c + 1) * nodeWidth), y, Branch);

                        layout_sibblings.setMargins((int) (x + ((c + 1) * nodeWidth)), (int) (y + nodeHeight), 0, 0);//(left,top,right,bottom)
                        rightcounterUnMarried++;
                    }

                } else {
                    //turn left
                    int c = 0;
                    // Left side: for i = 1 a line goes one cell left, and the corner and node go
                    // two cells left; for i = 3 lines run from 1 to 3 cells left, and the corner
                    // and node go at 4. Cells nearer the centre are drawn again for each later
                    // sibling, on top of earlier pieces.
                    for (int b = 1; b <= (leftcounter + 1); b++) {
                        turn_Horizontal(x - (b * nodeWidth), y, Branch);
                        c = b;
                    }
                    // The corner uses index 4 (right_down), joining the line that arrives from the
                    // right down to the sibling.
                    turn_down_Left(x - ((c + 1) * nodeWidth), y, Branch);
                    Log.e("i value", ":" + i);
                    Log.e("i%2 value", ":" + i % 2);
                    leftcounter++;
                    leftcounter++;
                    // leftcounter was raised by two, so it now equals c + 1 and the node sits
                    // under the corner: for i = 3 both are 4.
                    layout_sibblings.setMargins((int) (x - (leftcounter * nodeWidth)), (int) (y + nodeHeight), 0, 0);//(x,y,0,0)
                }
                customLayout_sibblings.setLayoutParams(layout_sibblings);
                ParentLayout.addView(customLayout_sibblings);
                // Sibling slots come after those of me, the parents, the grandparents, the wife
                // and the children, in list order.
                if (!createFirstTime) {
                    customLayout_sibblings.userPosition = userCount;
                    userCount++;
                    treeUsers.add(customLayout_sibblings.userPosition, defaultBitmap.copy(Bitmap.Config.ARGB_8888, true));
                } else {
                    customLayout_sibblings.userPosition = userCount;
                    userCount++;
                    customLayout_sibblings.mypic.setImageBitmap(treeUsers.get(customLayout_sibblings.userPosition));
                }
                //i-1 is the index of the sibling in the list, as the loop starts at 1
                if (LinkedTree.head.individualNode.SibblingArrayList.get(i - 1).Sex.equalsIgnoreCase("male")) {
                    customLayout_sibblings.myInfo.setText(LinkedTree.head.individualNode.SibblingArrayList.get(i - 1).Name);
                    customLayout_sibblings.myInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                } else {
                    customLayout_sibblings.myInfo.setText(LinkedTree.head.individualNode.SibblingArrayList.get(i - 1).Name);
                    customLayout_sibblings.myInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();

                        }
                    });
                }
                // Each listener captures its own final layout, so a tap picks a photo for this
                // sibling only.
                customLayout_sibblings.mypic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickImage(customLayout_sibblings.mypic, customLayout_sibblings);
                    }
                });
            }
        }
    }

    /**
     * Wires the spouse node like the others and, when there are children, builds them. Children
     * are drawn only through this path, so a person without a spouse gets no children nodes.
     */
    public void getNsetMyWife(final CustomLayout customLayout, int[] Branch) {
        if (!LinkedTree.head.individualNode.MyWife.equals(this.blankString)) {
            customLayout.myInfo.setText(LinkedTree.head.individualNode.MyWife);
            customLayout.myInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            customLayout.mypic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickImage(customLayout.mypic, customLayout);

                }
            });

            if (LinkedTree.head.individualNode.ChildrenArrayList.size() != 0) {
                getNsetMyChildren(Branch);
            }
        }
    }

    /**
     * Draws children three rows below CenterY, fanning out from a piece at (CenterX + nodeWidth,
     * CenterY + 2 * nodeHeight), under the cell between 'me' and the wife. It reads CenterX and
     * CenterY directly, which match the origin because makeNodes is always called with them. Odd
     * positions go right to CenterX + i cells and even ones go left to CenterX - (i - 1) cells, so
     * five children sit at cells 1, -1, 3, -3 and 5.
     */
    public void getNsetMyChildren(int[] Branch) {
        int leftcounter = 0;
        if (!(LinkedTree.head.individualNode.ChildrenArrayList.size() == 0)) {

            // Start piece: index 6 (up_down) for one child, index 7 (up_left_down) for two, and
            // square for more.
            if (LinkedTree.head.individualNode.ChildrenArrayList.size() == 1) {
                turn_Up(CenterX + nodeWidth, CenterY + 2 * nodeHeight, Branch);
            } else if (LinkedTree.head.individualNode.ChildrenArrayList.size() == 2) {
                turn_downNleft(CenterX + nodeWidth, CenterY + 2 * nodeHeight, Branch);
            } else if (LinkedTree.head.individualNode.ChildrenArrayList.size() > 2) {
                turn_square(CenterX + nodeWidth, CenterY + 2 * nodeHeight, Branch);
            }
            for (int i = 1; i <= LinkedTree.head.individualNode.ChildrenArrayList.size(); i++) {
                final CustomLayout customLayout_child = new CustomLayout(this);
                final RelativeLayout.LayoutParams layout_child = new RelativeLayout.LayoutParams((int) nodeWidth, (int) nodeHeight);
                // Left side: for i = 2, leftcounter is 1, giving a line at CenterX and a
                // right_down corner and node one cell left; it ends at 2, so i = 4 uses 3. From i
                // = 4, a left_right_down piece is also drawn two cells right of the corner, on the
                // previous corner's cell.
                if (i % 2 == 0) {
                    //turn left
                    leftcounter++;
                    turn_Horizontal(CenterX - (leftcounter * nodeWidth) + nodeWidth, CenterY + 2 * nodeHeight, Branch);//mid left right
                    turn_down_Left(CenterX - (leftcounter * nodeWidth), CenterY + 2 * nodeHeight, Branch);
                    if (i >= 4) {
                        turn_Up_Left_Right(CenterX - (leftcounter * nodeWidth) + (2 * nodeWidth), CenterY + 2 * nodeHeight, Branch);
                    }
                    layout_child.setMargins((int) (CenterX - (leftcounter * nodeWidth)), (int) (CenterY + 3 * nodeHeight), 0, 0);//(x,y,0,0)
                    leftcounter++;
                } else {
                    //turn right
                    if (LinkedTree.head.individualNode.ChildrenArrayList.size() != 1) {

                        // Right side, skipped for an only child, who hangs straight below the
                        // start piece. For i = 1 there is a line at CenterX and a left_down corner
                        // one cell right, on the start piece's cell; for i = 3 the corner is at
                        // three cells. From i = 5, a left_right_down piece is drawn on the
                        // previous corner's cell, two cells back.
                        turn_Horizontal(CenterX + ((i - 1) * nodeWidth), CenterY + 2 * nodeHeight, Branch);
                        turn_down__Right(CenterX + (i * nodeWidth), CenterY + 2 * nodeHeight, Branch);
                        if (i >= 5) {
                            turn_Up_Left_Right(CenterX + ((i * nodeWidth) - (2 * nodeWidth)), CenterY + 2 * nodeHeight, Branch);
                        }
                    }
                    layout_child.setMargins((int) (CenterX + (i * nodeWidth)), (int) (CenterY + 3 * nodeHeight), 0, 0);//(x,y,0,0)
                }
                customLayout_child.setLayoutParams(layout_child);
                ParentLayout.addView(customLayout_child);
                // Child slots follow the wife's slot, in list order, and come before the
                // siblings'.
                if (!createFirstTime) {
                    customLayout_child.userPosition = userCount;
                    userCount++;
                    treeUsers.add(customLayout_child.userPosition, defaultBitmap.copy(Bitmap.Config.ARGB_8888, true));

                } else {
                    customLayout_child.userPosition = userCount;
                    userCount++;
                    customLayout_child.mypic.setImageBitmap(treeUsers.get(customLayout_child.userPosition));

                }
                if (LinkedTree.head.individualNode.ChildrenArrayList.get(i - 1).Sex.equalsIgnoreCase("male")) {
                    customLayout_child.myInfo.setText(LinkedTree.head.individualNode.ChildrenArrayList.get(i - 1).Name);
                    customLayout_child.myInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                } else {
                    customLayout_child.myInfo.setText(LinkedTree.head.individualNode.ChildrenArrayList.get(i - 1).Name);
                    customLayout_child.myInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                }
                customLayout_child.mypic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickImage(customLayout_child.mypic, customLayout_child);
                    }
                });
            }
        }
    }

///////////Branching No of turns

    public void turn_Up(double x, double y, int[] branch) {
        // Each turn_ method adds one cell-sized connector image at (x, y), using the shape at a
        // fixed index of the branch array; this one uses index 6, up_down. Views added later draw
        // over earlier ones in the same cell.
        final BranchingLayout branchingLayout = new BranchingLayout(this);
        branchingLayout.Branching.setImageResource(branch[6]);
        RelativeLayout.LayoutParams layout_branchingLayout = new RelativeLayout.LayoutParams((int) nodeWidth, (int) nodeHeight);
        layout_branchingLayout.setMargins((int) (x), (int) (y), 0, 0);//(left,top,right,bottom)
        branchingLayout.setLayoutParams(layout_branchingLayout);
        ParentLayout.addView(branchingLayout);
    }

    public void turn_Up_Left_Right(double x, double y, int[] branch) {
        // Index 2, the left_right_down shape.
        final BranchingLayout branchingLayout = new BranchingLayout(this);
        branchingLayout.Branching.setImageResource(branch[2]);
        RelativeLayout.LayoutParams layout_branchingLayout = new RelativeLayout.LayoutParams((int) nodeWidth, (int) nodeHeight);
        layout_branchingLayout.setMargins((int) x, (int) y, 0, 0);//(left,top,right,bottom)
        branchingLayout.setLayoutParams(layout_branchingLayout);
        ParentLayout.addView(branchingLayout);
    }

    public void turn_Horizontal(double x, double y, int[] branch) {
        // Index 1, the left_right shape, used for straight runs between corners.
        final BranchingLayout branchingLayout = new BranchingLayout(this);
        branchingLayout.Branching.setImageResource(branch[1]);
        RelativeLayout.LayoutParams layout_branchingLayout = new RelativeLayout.LayoutParams((int) nodeWidth, (int) nodeHeight);
        layout_branchingLayout.setMargins((int) x, (int) y, 0, 0);//(left,top,right,bottom)
        branchingLayout.setLayoutParams(layout_branchingLayout);
        ParentLayout.addView(branchingLayout);
    }

    public void turn_down_Left_Right(double x, double y, int[] branch) {
        // Index 3, the left_up_right shape.
        final BranchingLayout branchingLayout = new BranchingLayout(this);
        branchingLayout.Branching.setImageResource(branch[3]);
        RelativeLayout.LayoutParams layout_branchingLayout = new RelativeLayout.LayoutParams((int) nodeWidth, (int) nodeHeight);
        layout_branchingLayout.setMargins((int) x, (int) y, 0, 0);//(left,top,right,bottom)
        branchingLayout.setLayoutParams(layout_branchingLayout);
        ParentLayout.addView(branchingLayout);
    }

    public void turn_down__Right(double x, double y, int[] branch) {
        // Index 0, the left_down shape; callers use it at the right end of a run, where the line
        // arrives from the left.
        final BranchingLayout branchingLayout = new BranchingLayout(this);
        branchingLayout.Branching.setImageResource(branch[0]);
        RelativeLayout.LayoutParams layout_branchingLayout = new RelativeLayout.LayoutParams((int) nodeWidth, (int) nodeHeight);
        layout_branchingLayout.setMargins((int) x, (int) y, 0, 0);//(left,top,right,bottom)
        branchingLayout.setLayoutParams(layout_branchingLayout);
        ParentLayout.addView(branchingLayout);
    }


    public void turn_down_Left(double x, double y, int[] branch) {
        // Index 4, the right_down shape; callers use it at the left end of a run, where the line
        // arrives from the right.
        final BranchingLayout branchingLayout = new BranchingLayout(this);
        branchingLayout.Branching.setImageResource(branch[4]);
        RelativeLayout.LayoutParams layout_branchingLayout = new RelativeLayout.LayoutParams((int) nodeWidth, (int) nodeHeight);
        layout_branchingLayout.setMargins((int) x, (int) y, 0, 0);//(left,top,right,bottom)
        branchingLayout.setLayoutParams(layout_branchingLayout);
        ParentLayout.addView(branchingLayout);
    }

    public void turn_square(double x, double y, int[] branch) {
        // Index 5, the square shape, used as the start piece when several siblings or children
        // branch from one point.
        final BranchingLayout branchingLayout = new BranchingLayout(this);
        branchingLayout.Branching.setImageResource(branch[5]);
        RelativeLayout.LayoutParams layout_branchingLayout = new RelativeLayout.LayoutParams((int) nodeWidth, (int) nodeHeight);
        layout_branchingLayout.setMargins((int) x, (int) y, 0, 0);//(left,top,right,bottom)
        branchingLayout.setLayoutParams(layout_branchingLayout);
        ParentLayout.addView(branchingLayout);
    }

    public void turn_downNright(double x, double y, int[] branch) {
        // Index 8, the up_right_down shape.
        final BranchingLayout branchingLayout = new BranchingLayout(this);
        branchingLayout.Branching.setImageResource(branch[8]);
        RelativeLayout.LayoutParams layout_branchingLayout = new RelativeLayout.LayoutParams((int) nodeWidth, (int) nodeHeight);
        layout_branchingLayout.setMargins((int) x, (int) y, 0, 0);//(left,top,right,bottom)
        branchingLayout.setLayoutParams(layout_branchingLayout);
        ParentLayout.addView(branchingLayout);
    }

    public void turn_downNleft(double x, double y, int[] branch) {
        // Index 7, the up_left_down shape, used as the start piece for one named sibling or for
        // two children.
        final BranchingLayout branchingLayout = new BranchingLayout(this);
        branchingLayout.Branching.setImageResource(branch[7]);

        RelativeLayout.LayoutParams layout_branchingLayout = new RelativeLayout.LayoutParams((int) nodeWidth, (int) nodeHeight);
        layout_branchingLayout.setMargins((int) x, (int) y, 0, 0);//(left,top,right,bottom)
        branchingLayout.setLayoutParams(layout_branchingLayout);
        ParentLayout.addView(branchingLayout);
    }

    /**
     * position indexes the 40-entry Colors list, so it must be between 0 and 39. The colour
     * replaces any background image, and ActiveBG becomes -1 to record that the colour held in
     * ActiveColor is now in effect.
     */
    @Override
    public void changeBackgroungColor(int position) {
        ViewToChange.setBackgroundColor(Color.parseColor(Colors[position]));
        ActiveBG = -1;
        ActiveColor = Color.parseColor(Colors[position]);
    }

    /**
     * Positions 0 to 5 select Line, Arrow, Box, Dash, Dots and Round; any other position leaves
     * the tree unchanged. Every node and connector is rebuilt, because the style is fixed into
     * each connector image when it is created; photos carry over through treeUsers.
     */
    @Override
    public void changeBranch(int position) {
        Log.e("Change Branch called", "called" + position);
        if (position == 0)
            makeNodes(CenterX, CenterY, this.Line);
        else if (position == 1)
            makeNodes(CenterX, CenterY, this.Arrow);
        else if (position == 2)
            makeNodes(CenterX, CenterY, this.Box);
        else if (position == 3)
            makeNodes(CenterX, CenterY, this.Dash);
        else if (position == 4)
            makeNodes(CenterX, CenterY, this.Dots);
        else if (position == 5)
            makeNodes(CenterX, CenterY, this.Round);
    }

    /**
     * position indexes the 15 backgrounds, so it must be between 0 and 14; ActiveBG then holds
     * that resource id instead of -1.
     */
    @Override
    public void changeBackgroungImage(int position) {
        ViewToChange.setBackgroundResource(BackGround[position]);
        ActiveBG = this.BackGround[position];
    }

    /**
     * Resumes the ad and rebuilds the tree in the last style only after the save flow set
     * viewflag; clearing the flag stops ordinary resumes from rebuilding.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
        if(viewflag) {
            makeNodes(CenterX, CenterY, activeBranching);
            viewflag = false;
        }
    }

    /**
     * Pauses the ad view together with the activity, matching the resume call in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        adView.pause();
    }

    /**
     * Delegates to the default back handling; a tap on any node's name ends up here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
