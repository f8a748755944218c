/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.pelbelor.courseware.entity;

public interface IBlockCheck {
}
