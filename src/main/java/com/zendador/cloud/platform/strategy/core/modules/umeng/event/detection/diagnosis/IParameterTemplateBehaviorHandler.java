/*
 * Declares the trackable events for managing parameter templates: download, delete, set default,
 * select and preview. They mirror the dynamic template events, but under the parameter_template
 * prefix. PreviewTemplateDetail alone has factories, which mark the preview source by appending a
 * suffix to the inherited eventId. Every other class is built directly with only its annotated
 * identifier.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

/**
 * description the parameter template behavior
 *
 */

public interface IParameterTemplateBehaviorHandler {

    @UmengBehaviorTrace(eventId = DownloadTemplate.EVENT_ID)
    class DownloadTemplate extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.parameter_template.action.downloadTemplate";
    }

    @UmengBehaviorTrace(eventId = DeleteTemplate.EVENT_ID)
    class DeleteTemplate extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.parameter_template.action.deleteTemplate";
    }

    @UmengBehaviorTrace(eventId = SetDefaultTemplate.EVENT_ID)
    class SetDefaultTemplate extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.parameter_template.action.setDefaultTemplate";
    }

    @UmengBehaviorTrace(eventId = SelectedTemplate.EVENT_ID)
    class SelectedTemplate extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.parameter_template.action.selectedTemplate";
    }

    @UmengBehaviorTrace(eventId = PreviewTemplateDetail.EVENT_ID)
    class PreviewTemplateDetail extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.parameter_template.action.previewTemplateDetail";

        public static PreviewTemplateDetail createLocal() {
            PreviewTemplateDetail behavior = new PreviewTemplateDetail();
            // Starting from EVENT_ID this yields
            // detection.diagnosis.parameter_template.action.previewTemplateDetailByLocal. The
            // suffix is appended with no separator, and only the instance field changes; the
            // EVENT_ID constant stays as it is.
            behavior.eventId += "ByLocal";
            return behavior;
        }

        public static PreviewTemplateDetail createOnline() {
            PreviewTemplateDetail behavior = new PreviewTemplateDetail();
            // Online counterpart, giving an identifier ending in previewTemplateDetailByOnline.
            behavior.eventId += "ByOnline";
            return behavior;
        }

    }

}
