package com.pelbelor.qiaokao.aphone.common.entity.question;

/**
 * The kind of a question paper, stored as its model id.
 */
public enum PaperType {
    Homework_Practise(2),
    Homework_Words(3);

    private final int modelId;

    PaperType(int modelId) {
        this.modelId = modelId;
    }

    public int getModelId() {
        return modelId;
    }

    /** The type of a model id; null for an unknown id. */
    public static PaperType valueOf(int modelId) {
        for (PaperType type : values()) {
            if (type.modelId == modelId) {
                return type;
            }
        }
        return null;
    }
}
