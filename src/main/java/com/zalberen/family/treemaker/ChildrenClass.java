package com.zalberen.family.treemaker;

/**
 * IndividualNode builds every child with sex "male".
 */
public class ChildrenClass {
    String Name;
    String Sex; //sex of male or female....

    public ChildrenClass(String name, String sex) {
        this.Name = name;
        this.Sex = sex;
    }
}
