/*
 * Response type for BaseAdApi GET calls; it declares no fields.
 */
package com.sylevel.bean;

public class AdBaseBean {
}
