package com.zendador.cloud.platform.vhg.technician.business.api.domain;

/** The VHG's answer to an ECU connect (its content is not read: only the result counts). */
public class VHGConnectEcuEntity {
}
