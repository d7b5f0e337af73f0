/*
 * Holds a list of strings that starts empty, plus a selected flag and a title.
 */
package com.lantaren.weicai.bedframe.event;

import java.util.ArrayList;
import java.util.List;

public class StringList {
    public List<String> items = new ArrayList<>();
    public boolean selected;
    public String title;
}
