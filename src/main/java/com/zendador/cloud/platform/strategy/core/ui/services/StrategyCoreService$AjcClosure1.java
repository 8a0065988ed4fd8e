/*
 * Around closure that holds the service and the join point in its state array and, when run, calls
 * the service's latency-check body with them, returning null.
 */
package com.zendador.cloud.platform.strategy.core.ui.services;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StrategyCoreService$AjcClosure1 extends AroundClosure {
  public StrategyCoreService$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    StrategyCoreService.startNetworkLatencyCheck_aroundBody0((StrategyCoreService)state[0],(JoinPoint)state[1]);
    return null;
  }
}
