package com.evvara.health.model.entity.other;

/** One feedback problem type: its name, an optional example text and the number sent to the server. */
public class FeedBackTypeModel {
    private final String typeName;
    private final String desc;
    private final int problemTypeNum;

    public FeedBackTypeModel(String typeName, String desc, int problemTypeNum) {
        this.typeName = typeName;
        this.desc = desc;
        this.problemTypeNum = problemTypeNum;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getDesc() {
        return desc;
    }

    public int getProblemTypeNum() {
        return problemTypeNum;
    }
}
