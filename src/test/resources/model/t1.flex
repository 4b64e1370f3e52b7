<?xml version="1.0" encoding="UTF-8"?>
<t1 Name="t1">
  <desc>flexible train for tests</desc>
  <data key="LASTMODTIME">1262304000000</data>
  <TrainData>
    <brakePos>FP</brakePos>
    <TrainMass>400000.0</TrainMass>
    <RotMass>40000.0</RotMass>
    <TrainLength>400.0</TrainLength>
    <VMaxTrain>160.0</VMaxTrain>
    <TTractionCutOff>2.0</TTractionCutOff>
    <DAntennaFront>15.0</DAntennaFront>
    <UseDefaultRotMass>false</UseDefaultRotMass>
    <TractionCutOffImplemented>true</TractionCutOffImplemented>
    <SBInterface>true</SBInterface>
    <SBFeedback>false</SBFeedback>
  </TrainData>
  <TrainDataFlexible>
    <BRAKE_PERCENTAGE>120.0</BRAKE_PERCENTAGE>
    <ADHES_IND_BRAKES>true</ADHES_IND_BRAKES>
  </TrainDataFlexible>
</t1>
