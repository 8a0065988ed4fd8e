/*
 * Builds a tree of modules by reflecting over a table class and its nested interfaces, plus a flat
 * index into that tree keyed by path, and lets callers enable, disable or drop entries by path
 * before handing both to a ModuleConfig. The no-argument Builder calls make on ModuleTable to get
 * the tree, then makeMap to flatten it. The enable, disable and remove calls act only on that map,
 * and create passes the tree and map to the config. A Builder made from an existing config holds
 * the same map and module objects, so toggles through it also change that config.
 */
package com.privobex.ids.configuration;

import com.zendador.cloud.platform.strategy.core.annotation.ModuleAttributes;
import com.zendador.cloud.platform.strategy.core.annotation.ModuleEntity;
import com.zendador.cloud.platform.strategy.core.config.ModuleTable;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;
import com.privobex.ids.module.ModuleItem;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ModuleConfig {

    /**
     * Stays null until a Builder's create() fills it in; with the constructor private, Builder is
     * how instances are obtained.
     */
    private ModuleItem rootModule = null;
    /**
     * Keys are slash-joined paths such as "Root/Child/Grandchild" as built by makeMap, not bare
     * module names.
     */
    private Map<String, RXDModule> moduleMap = new HashMap<>();

    private ModuleConfig() {
    }

    public ModuleItem getRootModule() {
        return rootModule;
    }

    public Map<String, RXDModule> getModuleMap() {
        return moduleMap;
    }

    /**
     * Returns false both for unknown paths and for paths removed through the builder, so a removed
     * module reads as disabled.
     */
    public boolean isEnabled(String name) {
        RXDModule module = moduleMap.get(name);
        if (module == null) return false;
        return module.isEnabled();
    }

    /**
     * module config builder
     */
    public final static class Builder {
        /**
         * Instance returned by create(); calling create() more than once returns this same object
         * each time.
         */
        private final ModuleConfig moduleConfig = new ModuleConfig();

        private final ModuleItem rootModule;
        private final Map<String, RXDModule> moduleMap;

        public Builder() {
            // make returns null when reflection fails, in which case the map starts empty and
            // every later lookup misses.
            rootModule = make(ModuleTable.class);
            moduleMap = null == rootModule ? new HashMap<>() : makeMap(rootModule);
        }

        /**
         * Copies references, not contents: changes made through this builder alter the map and
         * modules of the config passed in.
         */
        public Builder(ModuleConfig moduleConfig) {
            this.rootModule = moduleConfig.rootModule;
            this.moduleMap = moduleConfig.moduleMap;
        }

        /**
         * enable module
         */
        public Builder enableModule(String moduleName) {
            // Names not in the map are ignored silently; the same holds for the other enable,
            // disable and remove calls.
            RXDModule module = moduleMap.get(moduleName);
            if (null != module) module.setEnabled(true);
            return this;
        }

        /**
         * enable modules
         */
        public Builder enableModules(String... moduleNames) {
            for (String moduleName : moduleNames) {
                RXDModule module = moduleMap.get(moduleName);
                if (null != module) module.setEnabled(true);
            }
            return this;
        }

        /**
         * disable module
         */
        public Builder disableModule(String moduleName) {
            RXDModule module = moduleMap.get(moduleName);
            if (null != module) module.setEnabled(false);
            return this;
        }

        /**
         * disable modules
         */
        public Builder disableModules(String... moduleNames) {
            for (String moduleName : moduleNames) {
                RXDModule module = moduleMap.get(moduleName);
                if (null != module) module.setEnabled(false);
            }
            return this;
        }

        /**
         * remove module
         */
        public Builder removeModule(String moduleName) {
            // Removes only the path entry; the module stays in the tree under rootModule, so
            // getRootModule still lists it.
            moduleMap.remove(moduleName);
            return this;
        }

        /**
         * remove modules
         */
        public Builder removeModules(String... moduleNames) {
            for (String moduleName : moduleNames) {
                moduleMap.remove(moduleName);
            }
            return this;
        }

        /**
         * create module config
         */
        public ModuleConfig create() {
            moduleConfig.rootModule = this.rootModule;
            moduleConfig.moduleMap = this.moduleMap;
            return moduleConfig;
        }

        public ModuleItem make(Class<?> clazz) {
            ModuleItem moduleItem;
            try {
                // A failure here or in the field read below is printed and turns this level's
                // result into null.
                Class<?> originalClass = Class.forName(clazz.getName());
                ModuleEntity annotation = originalClass.getAnnotation(ModuleEntity.class);
                // The module name comes from @ModuleEntity when present, else the simple class
                // name.
                String name = (null == annotation) ? clazz.getSimpleName() : annotation.name();
                moduleItem = new ModuleItem(name);

                Field[] declaredFields = originalClass.getDeclaredFields();
                for (Field field : declaredFields) {
                    // Only String-typed fields become leaf sub-modules; fields of other types are
                    // skipped.
                    if (!String.class.equals(field.getType()))
                        continue;

                    // The module name is the field's value, not its identifier; get(null) reads it
                    // as a static field.
                    String subModuleName = field.get(null).toString();
                    ModuleAttributes moduleAttributes = field.getAnnotation(ModuleAttributes.class);
                    if (null != moduleAttributes) {
                        // Annotated fields take index, local and remote flags and connect modes
                        // from @ModuleAttributes, with the mode array turned into a set.
                        moduleItem.getSubModule().add(new ModuleItem(subModuleName, moduleAttributes.index(), moduleAttributes.supportLocal(), moduleAttributes.supportRemote(), new HashSet<>(Arrays.asList(moduleAttributes.supportEcuConnectMode()))));
                    } else {
                        // Unannotated fields get ModuleItem's defaults: index -1, local only,
                        // DIAGNOSIS mode.
                        moduleItem.getSubModule().add(new ModuleItem(subModuleName));
                    }
                }

                // Only nested interfaces recurse into child modules; nested classes are ignored,
                // and these children follow the string-field leaves.
                for (Class<?> item : originalClass.getDeclaredClasses()) {
                    if (item.isInterface()) {
                        moduleItem.getSubModule().add(make(item));
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }

            return moduleItem;
        }

        /**
         * Flattens the tree depth-first: each child is keyed parent/child, and a child's own map
         * is re-prefixed with the parent name. Example: Root with child A holding B gives "Root/A"
         * and "Root/A/B"; the top node itself gets no entry.
         */
        public Map<String, RXDModule> makeMap(RXDModule moduleItem) {
            Map<String, RXDModule> moduleMap = new HashMap<>();

            String parentName = moduleItem.getName();
            for (RXDModule module : moduleItem.getSubModule()) {
                String moduleName = module.getName();
                List<RXDModule> subModules = module.getSubModule();
                // A later colliding key overwrites the earlier entry, as HashMap.put replaces.
                moduleMap.put(parentName + "/" + moduleName, module);

                if (!subModules.isEmpty()) {
                    for (Map.Entry<String, RXDModule> entry : makeMap(module).entrySet()) {
                        moduleMap.put(parentName + "/" + entry.getKey(), entry.getValue());
                    }
                }
            }

            return moduleMap;
        }

    }

}
