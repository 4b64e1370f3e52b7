package TalmeRa;

/**
 * EB and SB select which step tables computeBrakingCurves fills.
 */
enum TalmeRaModelBL3$BrakingTypes
{
  EB, SB;
}
