// Stand-in for the expandable-check-recyclerview library's checkable group model (not served for
// AndroidX): the type the cleaner's listeners name; they call none of its members.
package com.thoughtbot.expandablecheckrecyclerview.models;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

public class CheckedExpandableGroup extends ExpandableGroup {
}
