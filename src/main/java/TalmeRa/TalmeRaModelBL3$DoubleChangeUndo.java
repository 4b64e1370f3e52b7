package TalmeRa;

import model.IUndo;

/**
 * Undo record for the double properties, holding the value from before the edit.
 */
class TalmeRaModelBL3$DoubleChangeUndo
  implements IUndo
{
  private TalmeRaModelBL3 model;
  private double previousValue;
  private TalmeRaModelBL3$Doubles property;

  TalmeRaModelBL3$DoubleChangeUndo(TalmeRaModelBL3 trainModel, TalmeRaModelBL3$Doubles property)
  {
    this.model = trainModel;

    switch (property)
    {
    case BRK_PERC:
      this.previousValue = trainModel.brakePercentage;
    }

    this.property = property;
  }

  @Override
  public final void undo()
  {
    switch (this.property)
    {
    case BRK_PERC:
      // Going through the setter fires change events, and the undo it returns is discarded.
      this.model.setBrakePercentage(this.previousValue);
    }
  }
}
