/*
 * Empty Serializable base type; subclasses inherit serializability through it.
 */
package com.sylevel.bean;

import java.io.Serializable;

public class BDBean implements Serializable {
}
