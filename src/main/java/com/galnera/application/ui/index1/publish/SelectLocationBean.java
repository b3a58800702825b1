package com.galnera.application.ui.index1.publish;

/**
 * A place offered for a post's location. The publish screen only holds a list of these (never filled: no
 * location source exists), so the bean has no members yet.
 */
public class SelectLocationBean {
}
