// Stand-in for the expandable-recyclerview library's group model (not served for AndroidX): the type
// the cleaner's listeners name; they call none of its members.
package com.thoughtbot.expandablerecyclerview.models;

public class ExpandableGroup {
}
