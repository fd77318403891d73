/*
 * Holds one reward ad payout: its name, amount and type, whether the reward was verified, and a
 * transaction id, with plain getters and setters. ADModule treats any result of this type as an
 * earned reward without reading its fields, and logs it through Gson.
 */
package com.brivador.app.bean;

public class RewardADDataBean {
    private String rewardName; // 奖励名称
    private int rewardAmount; // 奖励金额
    private int rewardType; // 奖励类型
    private boolean rewardVerify; // 奖励是否有效
    private String transId; // 交易记录的id

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardType() {
        return rewardType;
    }

    public String getTransId() {
        return transId;
    }

    public boolean isRewardVerify() {
        return rewardVerify;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setRewardVerify(boolean rewardVerify) {
        this.rewardVerify = rewardVerify;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null name prints as rewardName='null',
        // and an amount of 10 prints as rewardAmount=10.
        return "RewardADDataBean{" +
                "rewardName='" + rewardName + '\'' +
                ", rewardAmount=" + rewardAmount +
                ", rewardType=" + rewardType +
                ", rewardVerify=" + rewardVerify +
                ", transId='" + transId + '\'' +
                '}';
    }
}
