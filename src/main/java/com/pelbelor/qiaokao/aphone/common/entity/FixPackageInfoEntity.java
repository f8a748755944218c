package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * Patch package information.
 */
public class FixPackageInfoEntity implements Serializable {
}
