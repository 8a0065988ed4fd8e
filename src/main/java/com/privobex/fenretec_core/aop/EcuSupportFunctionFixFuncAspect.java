/*
 * Replaces EcuSupportFunctionFixFunc.apply with its own computation of which power-function names
 * an ECU supports, and never calls the original. It turns the ECU's supported function string (or,
 * if that is empty, its unsupported function string) into power names. It maps each name to a
 * PowerType and to the target's RXD module for that type, then filters by the current detection
 * type and by remote mode. The surviving types are turned back into names in candidate order.
 */
package com.privobex.fenretec_core.aop;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerTypeHelper;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSupportFunctionFixFunc;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class EcuSupportFunctionFixFuncAspect {

    @Pointcut("execution(* com.zendador.cloud.platform.strategy.core.framework.functions.EcuSupportFunctionFixFunc.apply(..))")
    public void apply() {
    }

    @Around("apply()")
    public List<String> apply(ProceedingJoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        DiagnoseEcuInfoCompat ecuInfo = (DiagnoseEcuInfoCompat) args[0];
        EcuSupportFunctionFixFunc target = (EcuSupportFunctionFixFunc)joinPoint.getTarget();

        // Detection type and remote mode are read once per call, so every candidate is judged
        // against the same settings.
        DetectionType detectionType = ClientSettingsAgency.INSTANCE.get_detection_type();
        boolean isRemoteMode = RemoteAgency.getInstance().isRemoteMode();
        List<PowerType> supportPowerTypes = new ArrayList<>();

        // 优先使用supportedFunction，为空时根据unsupportedFunction计算
        String supportedFunction = ecuInfo.getSupportedFunction();
        String unsupportedFunction = ecuInfo.getUnsupportedFunction();

        List<String> supportedPowers;
        if (supportedFunction != null && !supportedFunction.isEmpty()) {
            supportedPowers = PowerTypeHelper.getPowerNames(supportedFunction);
            // An ECU that lists Eol also gets EolRemote and EolOffline as candidates, and the
            // filters below decide which of them survive.
            if (supportedPowers.contains(PowerType.Eol.getPowerName())) {
                supportedPowers.add(PowerType.EolRemote.getPowerName());
                supportedPowers.add(PowerType.EolOffline.getPowerName());
            }
        } else {
            supportedPowers = PowerTypeHelper.getConfigPowerNames(null, unsupportedFunction);
        }

        for (String supportedPower : supportedPowers) {
            PowerType powerType = PowerType.valueOfType(supportedPower);
            RXDModule rxdModule = target.getRXDModule(powerType);

            // 不支持此RXD模块
            if (rxdModule == null || (isRemoteMode && !rxdModule.isSupportRemote()) || (!isRemoteMode && !rxdModule.isSupportLocal())) {
                continue;
            }

            // Outside Diagnosis and Rewrite, every candidate that passed the module check is kept.
            if (detectionType == DetectionType.Diagnosis) {
                // 诊断模式不显示EolRemote功能
                if (powerType == PowerType.EolRemote) {
                    continue;
                }
            } else if (detectionType == DetectionType.Rewrite) {
                // EolOffline仅在非远程模式下可用
                if (powerType == PowerType.EolOffline && !isRemoteMode) {
                    // Example: in Rewrite with remote mode off, EolOffline is added here without
                    // the connect-mode check, while EolRemote under the same settings falls
                    // through to that check.
                    supportPowerTypes.add(powerType);
                    continue;
                } else
                    // EolRemote仅在远程模式下可用
                    if (powerType == PowerType.EolRemote && isRemoteMode) {
                        supportPowerTypes.add(powerType);
                        continue;
                    }

                // Any other Rewrite candidate is kept only if its module supports ECU connect mode
                // 2.
                if (!rxdModule.supportEcuConnectMode(2)) {
                    continue;
                }
            }

            supportPowerTypes.add(powerType);
        }

        List<String> supportPowerNames = new ArrayList<>();
        for (PowerType powerType : supportPowerTypes) {
            supportPowerNames.add(powerType.getPowerName());
        }

        return supportPowerNames;
    }
}
