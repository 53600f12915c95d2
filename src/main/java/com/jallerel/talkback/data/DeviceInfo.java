package com.jallerel.talkback.data;

public class DeviceInfo {

    private String manufacturer;
    private String model;
    private String platform;
    private int flags;
    private int delay;
    private int recommendedRate;
    private float micGain;

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getRecommendedRate() {
        return recommendedRate;
    }

    public void setRecommendedRate(int recommendedRate) {
        this.recommendedRate = recommendedRate;
    }

    public float getMicGain() {
        return micGain;
    }

    public void setMicGain(float micGain) {
        this.micGain = micGain;
    }
}
