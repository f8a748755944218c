/*
 * Block component that carries an audio id and name as plain strings.
 */
package com.pelbelor.courseware.entity;

public class BlockComponetAudio extends IBlockComponent{
    public String AudioId;
    public String AudioName;
}
