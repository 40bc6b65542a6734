// Stand-in for the PMWeather mod (not served anywhere): a storm's stage and wind, the fields MileRex reads.
package de.pr.pm.PMWeather.weather;

public class Storm {
    public int stage;
    public int maxWindspeed;
    public int windspeed;

    public Storm(int stage, int maxWindspeed, int windspeed) {
        this.stage = stage;
        this.maxWindspeed = maxWindspeed;
        this.windspeed = windspeed;
    }
}
