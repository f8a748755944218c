package com.pelbelor.qiaokao.aphone.me.entity;

import java.util.List;

/**
 * A notebook tag; first-level tags hold their second-level tags in nodes.
 */
public class NotebookTag {
    public int id;
    public String name;
    public int type;
    public int count;
    public List<NotebookTag> nodes;
}
