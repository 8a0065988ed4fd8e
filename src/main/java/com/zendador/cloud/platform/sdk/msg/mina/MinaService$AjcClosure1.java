/*
 * Wraps the body of MinaService.startConnectionThread as an AspectJ around closure so that
 * MinaServiceAspect's advice can run it through run, which passes on the service and join point
 * held in state[0] and state[1].
 */
package com.zendador.cloud.platform.sdk.msg.mina;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MinaService$AjcClosure1 extends AroundClosure {
  public MinaService$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    MinaService.startConnectionThread_aroundBody0((MinaService) state[0], (JoinPoint) state[1]);
    return null;
  }
}
