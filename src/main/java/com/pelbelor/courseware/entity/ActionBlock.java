/*
 * Empty subtype of IBlock that adds no members of its own.
 */
package com.pelbelor.courseware.entity;

public class ActionBlock extends IBlock {
}
