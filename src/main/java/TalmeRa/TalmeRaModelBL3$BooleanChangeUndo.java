package TalmeRa;

import model.IUndo;

/**
 * Undo record for the boolean properties, holding the value from before the edit.
 */
class TalmeRaModelBL3$BooleanChangeUndo
  implements IUndo
{
  private TalmeRaModelBL3 model;
  private boolean previousValue;
  private TalmeRaModelBL3$Booleans property;

  TalmeRaModelBL3$BooleanChangeUndo(TalmeRaModelBL3 trainModel, TalmeRaModelBL3$Booleans property)
  {
    this.model = trainModel;

    switch (property)
    {
    case HAS_ADH_IND_BRAKES:
      this.previousValue = trainModel.adhesionIndBrakes;
    }

    this.property = property;
  }

  @Override
  public final void undo()
  {
    switch (this.property)
    {
    case HAS_ADH_IND_BRAKES:
      // The setter fires change events, and the undo it returns is discarded.
      this.model.setAdhesionIndBrakes(this.previousValue);
    }
  }
}
