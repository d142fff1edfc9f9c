/*
 * Holds one person's form data: the names of the person, parents, grandparents and spouse as
 * strings, plus sibling and child lists built from the form's text fields. One of the two
 * setMyInfo methods fills the fields, and the lists stay null until one of them runs.
 */
package com.zalberen.family.treemaker;

import android.support.design.widget.TextInputEditText;
import android.util.Log;

import java.util.ArrayList;

public class IndividualNode {
    String MyName, MyFather, MyMother, MyGrandFather, MyGrandMother;
    String MyWife;
    ArrayList<SibblingClass> SibblingArrayList;
    ArrayList<ChildrenClass> ChildrenArrayList;
    String blankstring = "";
    SibblingClass sibblingclass;
    ChildrenClass childrenclass;

    public IndividualNode() {

    }

    public void setMyInfo_Married(String myname, String myfather, String mymother, String mygrandfather, String mygrandmother, ArrayList<TextInputEditText> mysiblings, String mywife, ArrayList<TextInputEditText> myChildren) {

        this.MyName = myname;
        this.MyFather = myfather;
        this.MyMother = mymother;

        this.MyGrandMother = mygrandmother;
        this.MyGrandFather = mygrandfather;

        this.MyWife = mywife;


        // A new list on each call, so calling again replaces the earlier siblings instead of
        // adding to them.
        SibblingArrayList = new ArrayList<>();

        for (int i = 0; i < mysiblings.size(); i++) {
            // Entries whose text is exactly empty are skipped, so fields reading "Ann", "" and
            // "Bob" yield two siblings. Each kept entry is recorded with sex "male".
            if (!mysiblings.get(i).getText().toString().equals(blankstring)) {
                SibblingClass sibblingClass = new SibblingClass(mysiblings.get(i).getText().toString(), "male");
                SibblingArrayList.add(sibblingClass);
            }
        }

        ChildrenArrayList = new ArrayList<>();
        for (int i = 0; i < myChildren.size(); i++) {
            if (!myChildren.get(i).getText().toString().equals(blankstring)) {
                ChildrenClass childrenClass = new ChildrenClass(myChildren.get(i).getText().toString(), "male");
                ChildrenArrayList.add(childrenClass);
            }
        }
    }

    public void setMyInfo_Not_Married(String myname, String myfather, String mymother, String mygrandfather, String mygrandmother, ArrayList<TextInputEditText> mysiblings) {

        this.MyName = myname;
        this.MyFather = myfather;
        this.MyMother = mymother;

        this.MyGrandMother = mygrandmother;
        this.MyGrandFather = mygrandfather;

        // The spouse becomes the empty string, not null, so equality checks on MyWife still work.
        // ChildrenArrayList is not touched here and keeps its earlier value, which is null on a
        // new node.
        this.MyWife = "";


        SibblingArrayList = new ArrayList<>();

        for (int i = 0; i < mysiblings.size(); i++) {
            Log.e("Sibling at outside ", "" + mysiblings.get(i).getText().toString());
            if (!mysiblings.get(i).getText().toString().equals(blankstring)) {
                Log.e("Sibling at inside", "" + mysiblings.get(i).getText().toString());
                SibblingClass sibblingClass = new SibblingClass(mysiblings.get(i).getText().toString(), "male");
                SibblingArrayList.add(sibblingClass);
            }
        }
    }
}
