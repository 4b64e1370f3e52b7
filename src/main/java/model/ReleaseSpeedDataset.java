package model;

/**
 * One release speed marker of a calculation: the balise group location, the release speed there
 * and the location of the target it supervises.
 */
public class ReleaseSpeedDataset {
  public double location;       // m
  public double releaseSpeed;   // m/s
  public double targetLocation; // m

  public ReleaseSpeedDataset(double location, double releaseSpeed, double targetLocation) {
    this.location = location;
    this.releaseSpeed = releaseSpeed;
    this.targetLocation = targetLocation;
  }
}
