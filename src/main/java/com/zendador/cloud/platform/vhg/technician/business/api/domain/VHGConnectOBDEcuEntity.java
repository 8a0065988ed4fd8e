package com.zendador.cloud.platform.vhg.technician.business.api.domain;

/** The VHG's answer to an OBD ECU connect of the annual survey (only the result counts). */
public class VHGConnectOBDEcuEntity {
}
