/*
 * An activity class declared with no members or behaviour.
 */
package com.dalvolor.community.activity;

public class TextViewFreeCopyActivity {
}
