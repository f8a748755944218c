/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.pelbelor.courseware.entity;

public class Delete {

}
