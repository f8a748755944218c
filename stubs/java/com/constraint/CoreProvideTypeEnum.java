// Stand-in for the SingSound speech evaluation engine (recognition service, not rebuilt): where the evaluation runs.
package com.constraint;

public enum CoreProvideTypeEnum {
    CLOUD, NATIVE, AUTO
}
