/*
 * Around closure through which DefaultIniInfoFragmentAspect proceeds to the write-menu body: run
 * reads the fragment, context and join point from state indexes 0 to 2 and calls
 * getWriteOperationMenuItem_aroundBody0.
 */
package com.privobex.fenretec_core.ui.framework.mvp.view;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FenreTecIniInfoFragment$AjcClosure1 extends AroundClosure {
   public FenreTecIniInfoFragment$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      return FenreTecIniInfoFragment.getWriteOperationMenuItem_aroundBody0((FenreTecIniInfoFragment)state[0], (Context)state[1], (JoinPoint)state[2]);
   }
}
