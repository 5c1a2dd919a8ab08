package com.ellefen.dbopt.dbdata;

/**
 * Is a literal value.
 * <p>
 */
public interface Literal extends Primary {
}
