/*
 * Gives the whole process one shared entry point to four auxiliary-diagnosis API providers, each
 * resolved lazily on its first request. A provider is first looked up in ModuleSupportWrapper
 * under a string key. If that lookup returns null, a bundled Default* implementation is used
 * instead. Whichever instance is found is cached in a volatile field, so later calls return it
 * without consulting the registry again.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IAuxDiagnosisApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IAuxModelInfoApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IStructAuxDiagnosisApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IVehicleRelationshipApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl.DefaultAuxDiagnosisApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl.DefaultAuxModelInfoApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl.DefaultStructAuxDiagnosisApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl.DefaultVehicleRelationshipApiProvider;
import com.zendador.sdk.knife.wrapper.ModuleSupportWrapper;

public class DefaultApiProvider {
    /**
     * Volatile is what makes the double-checked locking in getInstance work: a thread that sees a
     * non-null value also sees a fully constructed object.
     */
    private volatile static DefaultApiProvider mInstance = null;

    private volatile IAuxDiagnosisApiProvider auxiliaryDiagnosisApiProvider;
    private volatile IVehicleRelationshipApiProvider vehicleRelationshipApiProvider;
    private volatile IAuxModelInfoApiProvider auxModelInfoApiProvider;
    private volatile IStructAuxDiagnosisApiProvider structAuxDiagnosisApiProvider;

    public static DefaultApiProvider getInstance() {
        if (mInstance == null) {
            synchronized (DefaultApiProvider.class) {
                // The second check inside the lock stops two threads that both passed the outer
                // check from each creating an instance.
                if (mInstance == null) {
                    mInstance = new DefaultApiProvider();
                }
            }
        }
        return mInstance;
    }

    public IAuxDiagnosisApiProvider auxDiagnosisApiProvider(){
        if (auxiliaryDiagnosisApiProvider == null){
            // The cast throws ClassCastException if the module registered under this key does not
            // implement IAuxDiagnosisApiProvider.
            auxiliaryDiagnosisApiProvider = (IAuxDiagnosisApiProvider) ModuleSupportWrapper.getModule("IAuxiliaryDiagnosisApiProvider");
        }

        // Runs only when the registry lookup returned null. The default is stored in the field, so
        // the registry is never queried again for this provider.
        if (auxiliaryDiagnosisApiProvider == null){
            auxiliaryDiagnosisApiProvider = new DefaultAuxDiagnosisApiProvider();
        }
        return auxiliaryDiagnosisApiProvider;
    }

    /**
     * Same lookup-then-default pattern as auxDiagnosisApiProvider, keyed by
     * "IVehicleRelationshipApiProvider".
     */
    public IVehicleRelationshipApiProvider vehicleRelationshipApiProvider(){
        if (vehicleRelationshipApiProvider == null){
            vehicleRelationshipApiProvider = (IVehicleRelationshipApiProvider) ModuleSupportWrapper.getModule("IVehicleRelationshipApiProvider");
        }

        if (vehicleRelationshipApiProvider == null){
            vehicleRelationshipApiProvider = new DefaultVehicleRelationshipApiProvider();
        }
        return vehicleRelationshipApiProvider;
    }

    /**
     * Resolves the model-info provider the same way: registry first, then
     * DefaultAuxModelInfoApiProvider.
     */
    public IAuxModelInfoApiProvider auxModelInfoApiProvider(){
        if (auxModelInfoApiProvider == null){
            auxModelInfoApiProvider = (IAuxModelInfoApiProvider) ModuleSupportWrapper.getModule("IAuxModelInfoApiProvider");
        }

        if (auxModelInfoApiProvider == null){
            auxModelInfoApiProvider = new DefaultAuxModelInfoApiProvider();
        }
        return auxModelInfoApiProvider;
    }

    /**
     * Resolves the struct-diagnosis provider the same way, falling back to
     * DefaultStructAuxDiagnosisApiProvider.
     */
    public IStructAuxDiagnosisApiProvider structAuxDiagnosisApiProvider() {
        if (structAuxDiagnosisApiProvider == null){
            structAuxDiagnosisApiProvider = (IStructAuxDiagnosisApiProvider) ModuleSupportWrapper.getModule("IStructAuxDiagnosisApiProvider");
        }
        if (structAuxDiagnosisApiProvider == null){
            structAuxDiagnosisApiProvider = new DefaultStructAuxDiagnosisApiProvider();
        }
        return structAuxDiagnosisApiProvider;
    }
}
