package com.ellefen.dbopt.dbdata;

/**
 * Is an element in a select list.
 * <p>
 */
public abstract class SelectedValue extends Node {
}
