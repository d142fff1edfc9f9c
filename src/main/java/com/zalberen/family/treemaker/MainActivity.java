/*
 * Runs the entry form for one person: text fields for the person and relatives, a married checkbox
 * that shows the spouse field and children section, and plus icons that add removable sibling or
 * child rows. SibblingViewArrayList and ChildrenViewArrayList track every live entry field,
 * including the first ones from the layout, and are passed to IndividualNode when letsStart runs.
 * letsStart builds the node, pushes it into LinkedTree, validates it through the tree's static
 * head and opens TreeActivity only when validation passes. A screen view is sent to analytics on
 * creation.
 */
package com.zalberen.family.treemaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalberen.family.treemaker.utils.Controller;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    TextInputEditText name, father, mother, grandfather, grandmother, child, sibbling, wife;
    CheckBox checkBox;
    public boolean married = false; // This is for asking form, is entered person married or not.
    /**
     * Static copy of married, taken when letsStart runs, readable without an instance of this
     * activity.
     */
    public static boolean checkmarried = false;

    ImageView AddSibbling, AddChildren;
    String blankString = "";

    ArrayList<TextInputEditText> SibblingViewArrayList;
    ArrayList<TextInputEditText> ChildrenViewArrayList;
    ArrayList<TextInputEditText> SibblingViewArrayListNew;
    LinearLayout sibbling_parent_layout;
    LinearLayout children_parent_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both lists must exist before the layout's first field is added to each below.
        SibblingViewArrayList = new ArrayList<>();
        ChildrenViewArrayList = new ArrayList<>();

        sibbling_parent_layout = findViewById(R.id.sibbling_parent_layout);
        children_parent_layout = findViewById(R.id.children_parent_layout);

        AddSibbling = findViewById(R.id.addsibblings);
        AddSibbling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("add sibblings", "called");
                addOneMoreSibblingLayout();
            }
        });
        AddChildren = findViewById(R.id.addchildren);
        AddChildren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("add child", "called");
                addOneMoreChildrenLayout();
            }
        });

        name = findViewById(R.id.name);
        name.setHint(Html.fromHtml(getString(R.string.hints)));
        father = findViewById(R.id.father_name);
        grandfather = findViewById(R.id.grand_father_name);
        grandmother = findViewById(R.id.grand_mother_name);
        mother = findViewById(R.id.mother_name);
        wife = findViewById(R.id.wife_name);

        sibbling = findViewById(R.id.sibling);
        // The layout's own sibling field is the first list entry and has no remove button, so the
        // list is never empty; extra rows are appended after it.
        SibblingViewArrayList.add(sibbling);

        child = findViewById(R.id.child);
        ChildrenViewArrayList.add(child);

        checkBox = findViewById(R.id.married_checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    wife.setVisibility(View.VISIBLE);
                    children_parent_layout.setVisibility(View.VISIBLE);
                    married = true;
                } else {
                    wife.setVisibility(View.GONE);
                    children_parent_layout.setVisibility(View.GONE);
                    married = false;
                }
            }
        });

        // Hidden at start to match married being false; the listener fires only on a change, so
        // without this the spouse field and children section would show while married is false.
        wife.setVisibility(View.GONE);
        children_parent_layout.setVisibility(View.GONE);

        // Get tracker.
        Tracker t = ((Controller) getApplication()).getTracker(
                Controller.TrackerName.APP_TRACKER);

        // Enable Advertising Features.
        t.enableAdvertisingIdCollection(true);

        // Set screen name.
        t.setScreenName("Form Screen");

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Has the public void (View) shape that an android:onClick layout attribute can call, and
     * reads every field's text at the moment of the call.
     */
    public void letsStart(View v) {
        Log.e("Sibbling Size", "" + SibblingViewArrayList.size());
        Log.e("Children Size", "" + ChildrenViewArrayList.size());
        checkmarried = married;

        // Each call creates a new LinkedTree, but its head is static, so the new node links to the
        // node pushed by any earlier call and becomes the head.
        LinkedTree<IndividualNode> myLinkedTree = new LinkedTree<>();
        IndividualNode individualNode = new IndividualNode();

        if (married) {
            Log.e("name", ":" + name.getText().toString());
            individualNode.setMyInfo_Married(name.getText().toString(), father.getText().toString(), mother.getText().toString(), grandfather.getText().toString(), grandmother.getText().toString(), SibblingViewArrayList, wife.getText().toString(), ChildrenViewArrayList);
            // Pushed before validation because checkFormValidation reads LinkedTree.head, not this
            // local node; a node that fails validation still stays as head.
            myLinkedTree.addMe(individualNode);
            if (checkFormValidation()) {
                Intent intent = new Intent(MainActivity.this, TreeActivity.class);
                startActivity(intent);
            }
        } else {
            Log.e("name", "_" + name.getText().toString() + "_");
            Log.e("Entered GF", "" + grandfather.getText().toString());
            Log.e("Entered GM", "" + grandmother.getText().toString());
            individualNode.setMyInfo_Not_Married(name.getText().toString(), father.getText().toString(), mother.getText().toString(), grandfather.getText().toString(), grandmother.getText().toString(), SibblingViewArrayList);
            myLinkedTree.addMe(individualNode);

            if (checkFormValidation()) {
                Intent intent = new Intent(MainActivity.this, TreeActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Checks the rules in order and stops at the first failure with one short Toast: name
     * required, father required when grandfather or grandmother is filled, spouse required when
     * married. A filled grandmother with a blank father fails only if the name is filled and the
     * grandfather is blank.
     */
    public boolean checkFormValidation() {
        boolean validation = false;
        // These fields are non-null here because both setMyInfo methods set them from
        // getText().toString(); only the empty string counts as blank.
        if (LinkedTree.head.individualNode.MyName.equals(blankString))
            Toast.makeText(MainActivity.this, "Name is Mandatory", Toast.LENGTH_SHORT).show();
        else if (!LinkedTree.head.individualNode.MyGrandFather.equals(blankString) && LinkedTree.head.individualNode.MyFather.equals(blankString))
            Toast.makeText(MainActivity.this, "Father is required, if GrandFather is filled", Toast.LENGTH_SHORT).show();
        else if (!LinkedTree.head.individualNode.MyGrandMother.equals(blankString) && LinkedTree.head.individualNode.MyFather.equals(blankString))
            Toast.makeText(MainActivity.this, "Father is required, if GrandMother is filled", Toast.LENGTH_SHORT).show();
        else if (married && LinkedTree.head.individualNode.MyWife.equals(blankString))
            Toast.makeText(MainActivity.this, "Wife is required, if Married", Toast.LENGTH_SHORT).show();
        else
            validation = true;

        return validation;
    }

    /**
     * Builds a removable sibling row: its text field joins SibblingViewArrayList, its inflated
     * view joins the parent layout, and its minus icon undoes both.
     */
    public void addOneMoreSibblingLayout() {
        final SibblingFrameLayout sibblingframelayout = new SibblingFrameLayout(this);
        final TextInputEditText sibbling = sibblingframelayout.text;
        SibblingViewArrayList.add(sibbling);

        sibbling_parent_layout.addView(sibblingframelayout.view);
        sibblingframelayout.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sibbling_parent_layout.removeView(sibblingframelayout.view);
                // Removing by reference drops only this row's field, so letsStart no longer reads
                // it, and the other rows keep their order.
                SibblingViewArrayList.remove(sibbling);
                Log.e("Sibbling Size", "" + SibblingViewArrayList.size());

            }
        });
        Log.e("Sibbling Size", "" + SibblingViewArrayList.size());
    }

    /**
     * Same steps as the sibling row, for children.
     */
    public void addOneMoreChildrenLayout() {
        final ChildrenFrameLayout childrenFrameLayout = new ChildrenFrameLayout(this);
        final TextInputEditText child = childrenFrameLayout.text;
        ChildrenViewArrayList.add(child);

        children_parent_layout.addView(childrenFrameLayout.view);
        childrenFrameLayout.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                children_parent_layout.removeView(childrenFrameLayout.view);
                // Child rows sit in children_parent_layout, which is visible only while married is
                // checked, but hiding it leaves their fields in ChildrenViewArrayList; the
                // unmarried path of letsStart does not read them.
                ChildrenViewArrayList.remove(child);
                Log.e("Children Size", "" + ChildrenViewArrayList.size());

            }
        });

        Log.e("Children Size", "" + ChildrenViewArrayList.size());
    }


}
