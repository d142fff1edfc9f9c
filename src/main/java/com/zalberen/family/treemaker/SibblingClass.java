package com.zalberen.family.treemaker;

/**
 * IndividualNode builds every sibling with sex "male".
 */
public class SibblingClass {
    String Name;
    String Sex; //sex of male or female....

    public SibblingClass(String name, String sex) {
        this.Name = name;
        this.Sex = sex;
    }
}
