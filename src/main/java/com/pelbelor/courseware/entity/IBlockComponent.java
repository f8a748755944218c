/*
 * Abstract base giving components a public id and a public type string.
 */
package com.pelbelor.courseware.entity;

public abstract class IBlockComponent {
    public String Id;
    public String Type;

}
