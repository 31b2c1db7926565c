/*
 * Defines the layout templates that a declarative ad-view renderer consumes, and returns one of
 * them from render. A static initializer fills four public string arrays when the class loads.
 * render ignores its context and mode and passes only the index to buildTemplate, which chooses
 * among four inline string literals and never reads those arrays. Each template is a tree of nodes
 * named FlexLayout, FrameLayout, Text, Image, VideoPlaceholder or Lottie, carrying layout
 * attributes, ${...} expressions evaluated against ad data, and event handlers whose success
 * entries chain a second action onto another node id.
 */
package com.ad.db;

import com.ad.po.TemplateBase;
import com.ad.qcd.VersionInfo;
import com.ad.ws.RenderContext;

/**
 * The annotation carries four integer values; nothing in this class reads them, so editing them
 * does not change any string that render or buildTemplate returns.
 */
@VersionInfo(values = { 0x0, 0x1, 0x5e6, 0x1b, })
public class AdTemplates extends TemplateBase {

    // Holds six template documents, each assigned exactly once in the static block below. Every
    // slot is filled before any code can read the array, because the static initializer runs when
    // the class is first initialized. The field is public, static and not final, so other code can
    // replace entries or the whole array. render does not read it: buildTemplate's index 0, for
    // example, returns a row layout rather than keys[0], so indexes here do not line up with
    // render's index argument.
    public static String keys[] = new String[6];

    // Two template documents, both filled in the static block. Slot 0 is a full-bleed video card
    // with an overlaid info card and a hidden end cover. Slot 1 is a white column card whose media
    // box changes its ratio with image_mode. buildTemplate's index 15 returns an inline literal
    // describing the same layout as slot 0, but render never reads this array.
    public static String compactTemplates[] = new String[2];

    // Three row layouts filled in the static block. Each pairs a media box 138 wide at ratio 1.52
    // with a text column. Slots 0 and 1 put the media first (left), and slot 2 puts the text
    // column first and the media second. Slot 1's layout is also returned inline by buildTemplate
    // for index 4, and slot 2's layout is buildTemplate's default. render does not read this
    // array.
    public static String flexTemplates[] = new String[3];

    // Two full-width portrait cards, each with ratio 0.56, margins of 12 and a rounded root, built
    // around a live feed or video. Both have a mute toggle, a feedback button and a pulsing center
    // button. Slot 0 ends with a single-row info bar, while slot 1 ends with a taller bar that can
    // include a coupon card. Nothing in buildTemplate returns either layout.
    public static String liveTemplates[] = new String[2];

    static {
        // Uses sdk_version 1.0.0, unlike every other template here. bg_image and frame_layout have
        // complementary visibility: for image_mode 5, 15, 154 or 50 the frame holding
        // VideoPlaceholder shows and the image is gone, and for any other value, say 3, only the
        // image shows. corver_container starts gone, and no event in this string shows it. The
        // text block's closing quotes sit on their own line, so the value ends with a newline,
        // just like buildTemplate's literal for indexes 2, 3, 5 and 16, which has the same layout.
        keys[0] = """
                {
                template_info: {
                sdk_version: "1.0.0"
                },
                main_template: {
                id: "flex_layout",
                name: "FlexLayout",
                width: "match_parent",
                height: "wrap_content",
                marginTop: "0",
                flexDirection: "column",
                background: "#ffffff",
                onTap: {
                type: "clickEvent"
                },
                children: [
                {
                id: "bg_image",
                name: "Image",
                width: "match_parent",
                height: "235",
                marginTop: "10",
                marginLeft: "10",
                marginRight: "10",
                scaleType: "fitXY",
                src: "${image[0].url}",
                gravity: "center",
                visibility: "${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'visible':'gone'}",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "frame_layout",
                name: "FrameLayout",
                width: "match_parent",
                height: "235",
                marginTop: "10",
                marginLeft: "10",
                marginRight: "10",
                visibility: "${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50) ? 'visible':'gone'}",
                onTap: {
                type: "clickEvent"
                },
                children: [
                {
                id: "VideoPlaceholder",
                name: "VideoPlaceholder",
                width: "match_parent",
                height: "match_parent"
                },
                {
                id: "corver_container",
                name: "FrameLayout",
                width: "match_parent",
                height: "235",
                marginTop: "0",
                visibility: "gone",
                background: "#50000000",
                onTap: {
                type: "clickEvent"
                },
                children: [
                {
                id: "center_container",
                name: "FlexLayout",
                width: "wrap_content",
                height: "wrap_content",
                flexDirection: "column",
                layoutGravity: "center",
                alignItems: "center",
                children: [
                {
                id: "logo_image",
                name: "Image",
                width: "48",
                height: "48",
                marginTop: "0",
                scaleType: "fitXY",
                src: "${icon.url}",
                borderRadius: "24",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "logo_text",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "${source!=null && source!='' ? source : app.app_name}",
                paddingLeft: "2",
                paddingRight: "2",
                paddingTop: "2",
                paddingBottom: "2",
                marginTop: "12",
                textColor: "#ffffff",
                textAlign: "center",
                textSize: "10",
                borderRadius: "2",
                maxLines: "1",
                alignSelf: "center",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "button",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "${button_text}",
                paddingLeft: "4",
                paddingRight: "4",
                paddingTop: "5",
                paddingBottom: "5",
                marginTop: "20",
                textColor: "#ffffff",
                background: "#1A73E8",
                textAlign: "center",
                textSize: "13",
                borderRadius: "2",
                maxLines: "1",
                alignSelf: "center",
                onTap: {
                type: "clickEvent"
                }
                }
                ]
                }
                ]
                }
                ]
                },
                {
                id: "title",
                name: "Text",
                width: "match_parent",
                height: "wrap_content",
                text: "${title}",
                marginTop: "10",
                marginLeft: "10",
                marginRight: "10",
                textColor: "#000000",
                background: "#ffffff",
                textAlign: "left",
                textSize: "14",
                maxLines: "1",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "bottom_container",
                name: "FrameLayout",
                width: "match_parent",
                height: "wrap_content",
                flexDirection: "row",
                marginLeft: "10",
                marginTop: "10",
                marginRight: "10",
                marginBottom: "10",
                onTap: {
                type: "clickEvent"
                },
                children: [
                {
                id: "logo_icon",
                name: "Image",
                width: "44",
                height: "17",
                marginLeft: "0",
                marginTop: "0",
                layoutGravity: "left|center_vertical",
                scaleType: "fitXY",
                src: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png",
                alignSelf: "center",
                onTap: {
                type: "openPolicy"
                }
                },
                {
                id: "source",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "${source!=null && source!='' ? source : app.app_name}",
                marginLeft: "46",
                marginTop: "0",
                layoutGravity: "left|center_vertical",
                paddingLeft: "2",
                paddingRight: "2",
                paddingTop: "2",
                paddingBottom: "2",
                textColor: "#161823",
                background: "#ffffff",
                textAlign: "center",
                textSize: "12",
                alignSelf: "center",
                maxLines: "1",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "close",
                name: "Image",
                width: "13",
                height: "13",
                alignSelf: "center",
                marginRight: "0",
                marginTop: "0",
                layoutGravity: "right|center_vertical",
                scaleType: "fitXY",
                src: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_mpNativebanner_close.png",
                onTap: {
                type: "dislike"
                }
                }
                ]
                }
                ]
                }
                }
                """;
        // Tapping the root fires clickEvent and, on success, dismisses lottie_container. onShow
        // and onDismiss register and unregister the root node. lottie_container sits inside
        // frame_layout over the media and has click false. Its Lottie fires clickEvent on shake
        // with amplitude max(shake_value, 12), so 8 becomes 12 and 15 stays 15, and then dismisses
        // the overlay. bg_image uses fitCenter only when image_mode is 16. The button falls back
        // to a fixed label when button_text is null or empty. Its sequential animators rock it
        // 1000 ms through the listed angles, then settle to 0 for 200 ms after a 1000 ms delay,
        // once each.
        keys[1] = """
                {
                template_info: {
                sdk_version: "2.0.0"
                },
                main_template: {
                id: "flex_layout",
                name: "FlexLayout",
                width: "match_parent",
                height: "wrap_content",
                flexDirection: "column",
                background: "#ffffff",
                onTap: {
                type: "clickEvent",
                success: {
                type: "onDismiss",
                nodeId: "lottie_container"
                }
                },
                onShow: {
                type: "viewRegister",
                nodeId: "flex_layout",
                params: {
                viewRegister: "true"
                }
                },
                onDismiss: {
                type: "viewUnRegister",
                nodeId: "flex_layout",
                params: {
                viewUnRegister: "true"
                }
                },
                alignItems: "center",
                children: [
                {
                id: "top_container",
                name: "FrameLayout",
                width: "match_parent",
                height: "40",
                marginTop: "15",
                marginLeft: "0",
                marginRight: "0",
                onTap: {
                type: "clickEvent"
                },
                background: "#ffffff",
                children: [
                {
                id: "logo_image",
                name: "Image",
                width: "40",
                height: "40",
                marginTop: "0",
                scaleType: "fitXY",
                src: "${icon.url}",
                borderRadius: "6",
                layoutGravity: "center_horizontal",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "close",
                name: "Image",
                width: "12",
                height: "12",
                marginRight: "12",
                marginTop: "11",
                layoutGravity: "top|right",
                scaleType: "fitXY",
                src: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_mpNativebanner_close.png",
                onTap: {
                type: "dislike"
                }
                }
                ]
                },
                {
                id: "app_name",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "${source == null || source=='' ? app.app_name : source}",
                marginTop: "8",
                textColor: "#000000",
                textAlign: "center",
                textStyle: "bold",
                textSize: "16",
                borderRadius: "2",
                maxLines: "1",
                alignSelf: "center",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "app_desc",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "${title}",
                marginTop: "12",
                textColor: "#34352422",
                textAlign: "center",
                textStyle: "bold",
                textSize: "14",
                maxLines: "1",
                alignSelf: "center",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "frame_layout",
                name: "FrameLayout",
                width: "match_parent",
                height: "wrap_content",
                marginTop: "12",
                marginLeft: "12",
                marginRight: "12",
                children: [
                {
                id: "bg_image",
                name: "Image",
                width: "match_parent",
                ratio: "1.78",
                scaleType: "${image_mode == 16 ? 'fitCenter' : 'centerCrop'}",
                src: "${image[0].url}",
                gravity: "center",
                visibility: "${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'visible':'gone'}",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "frame_layout_content",
                name: "FrameLayout",
                width: "match_parent",
                height: "wrap_content",
                visibility: "${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50) ? 'visible':'gone'}",
                onTap: {
                type: "clickEvent"
                },
                children: [
                {
                id: "VideoPlaceholder",
                name: "VideoPlaceholder",
                marginTop: "0",
                width: "match_parent",
                ratio: "1.78",
                onTap: {
                type: "pauseVideo"
                }
                },
                {
                id: "corver_container",
                name: "FrameLayout",
                width: "match_parent",
                ratio: "1.78",
                marginTop: "0",
                visibility: "gone",
                background: "#50000000",
                onTap: {
                type: "clickEvent"
                },
                children: [
                {
                id: "center_container",
                name: "FlexLayout",
                width: "wrap_content",
                height: "wrap_content",
                flexDirection: "column",
                layoutGravity: "center",
                alignItems: "center",
                children: [
                {
                id: "corver_logo_image",
                name: "Image",
                width: "48",
                height: "48",
                marginTop: "0",
                scaleType: "fitXY",
                src: "${icon.url}",
                borderRadius: "24",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "logo_text",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "${source == null || source=='' ? app.app_name : source}",
                paddingLeft: "2",
                paddingRight: "2",
                paddingTop: "2",
                paddingBottom: "2",
                marginTop: "12",
                textColor: "#ffffff",
                textAlign: "center",
                textSize: "10",
                borderRadius: "2",
                maxLines: "1",
                alignSelf: "center",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "jump_tip",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "${button_text}",
                paddingLeft: "4",
                paddingRight: "4",
                paddingTop: "5",
                paddingBottom: "5",
                marginTop: "20",
                textColor: "#ffffff",
                background: "#1A73E8",
                textAlign: "center",
                textSize: "13",
                borderRadius: "2",
                maxLines: "1",
                alignSelf: "center",
                onTap: {
                type: "clickEvent"
                }
                }
                ]
                }
                ]
                }
                ]
                },
                {
                id: "logo_icon",
                name: "Image",
                width: "44",
                height: "17",
                marginLeft: "0",
                marginBottom: "0",
                layoutGravity: "left|bottom",
                scaleType: "fitXY",
                src: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png",
                onTap: {
                type: "openPolicy"
                }
                },
                {
                id: "lottie_container",
                name: "FrameLayout",
                width: "match_parent",
                ratio: "1.78",
                marginTop: "0",
                background: "#50000000",
                click: "false",
                children: [
                {
                id: "lottie_center_container",
                name: "FlexLayout",
                width: "wrap_content",
                height: "wrap_content",
                flexDirection: "column",
                layoutGravity: "center",
                alignItems: "center",
                children: [
                {
                id: "shake_phone",
                name: "Lottie",
                width: "120",
                height: "120",
                borderRadius: "60",
                background: "#60000000",
                scaleType: "fitXY",
                src: "local://shake_phone",
                loop: "true",
                autoReverse: "false",
                progress: "1.0",
                speed: "1.0",
                cacheEnable: "true",
                shouldRasterize: "false",
                from: "0.0",
                to: "1.0",
                onShake: {
                type: "clickEvent",
                shakeAmplitude: "${shake_value < 12 ? 12: shake_value}",
                success: {
                type: "onDismiss",
                nodeId: "lottie_container"
                }
                }
                },
                {
                id: "shake_text",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "跳转至详情页或第三方应用",
                paddingLeft: "2",
                paddingRight: "2",
                paddingTop: "2",
                paddingBottom: "2",
                marginTop: "12",
                textColor: "#ffffff",
                textAlign: "center",
                textSize: "16",
                textStyle: "bold",
                maxLines: "1",
                alignSelf: "center"
                }
                ]
                }
                ]
                }
                ]
                },
                {
                id: "button",
                name: "Text",
                width: "match_parent",
                height: "40",
                text: "${button_text!=null && button_text!='' ? button_text:'点击下载'}",
                marginLeft: "12",
                marginRight: "12",
                marginTop: "12",
                marginBottom: "12",
                textColor: "#ffffff",
                background: "#1A73E8",
                textAlign: "center",
                textSize: "13",
                textStyle: "bold",
                borderRadius: "2",
                maxLines: "1",
                animatorSet: {
                ordering: "sequentially",
                animators: [
                {
                duration: "1000",
                type: "rotation",
                values: [
                0,
                10,
                -10,
                10,
                -10,
                10,
                -10,
                0
                ],
                startDelay: "0",
                loop: "1",
                interpolator: "accelerate"
                },
                {
                duration: "200",
                type: "rotation",
                values: [
                0
                ],
                startDelay: "1000",
                loop: "1",
                interpolator: "accelerate"
                }
                ]
                },
                onTap: {
                type: "clickEvent"
                }
                }
                ]
                }
                }
                """;
        // Written with quoted keys, unlike keys[0] and keys[1], so both notations appear among
        // these strings. A root FrameLayout wraps a white card with margins of 10. The card
        // registers on show, unregisters on dismiss, and dismisses lottie_container after a tap's
        // clickEvent. Each of tag_1, tag_2 and tag_3 shows creative_tags[n] only when that entry
        // is non-null and non-empty, so tags ['a', ''] show tag_1 with 'a' and leave the other two
        // gone. bottom_container uses space_between to put the logo left and the close image
        // right. The value ends at the last brace with no trailing newline.
        keys[2] = """
                {
                  "template_info": {
                    "sdk_version": "2.0.0"
                  },
                  "main_template": {
                    "id": "frame_layout",
                    "name": "FrameLayout",
                    "width": "match_parent",
                    "height": "wrap_content",
                    "children": [
                      {
                        "id": "flex_layout",
                        "name": "FlexLayout",
                        "width": "match_parent",
                        "height": "wrap_content",
                        "marginLeft": "10",
                        "marginRight": "10",
                        "marginTop": "10",
                        "marginBottom": "10",
                        "flexDirection": "column",
                        "background": "#ffffff",
                        "onTap": {
                          "type": "clickEvent",
                          "success": {
                            "type": "onDismiss",
                            "nodeId": "lottie_container"
                          }
                        },
                        "onShow": {
                          "type": "viewRegister",
                          "nodeId": "flex_layout",
                          "params": {
                            "viewRegister": "true"
                          }
                        },
                        "onDismiss": {
                          "type": "viewUnRegister",
                          "nodeId": "flex_layout",
                          "params": {
                            "viewUnRegister": "true"
                          }
                        },
                        "children": [
                          {
                            "id": "frame_layout",
                            "name": "FrameLayout",
                            "width": "match_parent",
                            "height": "wrap_content",
                            "children": [
                              {
                                "id": "bg_image",
                                "name": "Image",
                                "width": "match_parent",
                                "ratio": "1.78",
                                "scaleType": "${image_mode == 16 ? 'fitCenter' : 'centerCrop'}",
                                "src": "${image[0].url}",
                                "gravity": "center",
                                "visibility": "${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'visible':'gone'}",
                                "onTap": {
                                  "type": "clickEvent"
                                }
                              },
                              {
                                "id": "frame_layout",
                                "name": "FrameLayout",
                                "width": "match_parent",
                                "height": "wrap_content",
                                "visibility": "${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50) ? 'visible':'gone'}",
                                "onTap": {
                                  "type": "clickEvent"
                                },
                                "children": [
                                  {
                                    "id": "VideoPlaceholder",
                                    "name": "VideoPlaceholder",
                                    "width": "match_parent",
                                    "ratio": "1.78",
                                    "onTap": {
                                      "type": "pauseVideo"
                                    }
                                  }
                                ]
                              },
                              {
                                "id": "lottie_container",
                                "name": "FrameLayout",
                                "width": "match_parent",
                                "ratio": "1.78",
                                "marginTop": "0",
                                "click": "false",
                                "background": "#50000000",
                                "children": [
                                  {
                                    "id": "lottie_center_container",
                                    "name": "FlexLayout",
                                    "width": "wrap_content",
                                    "height": "wrap_content",
                                    "flexDirection": "column",
                                    "layoutGravity": "center",
                                    "alignItems": "center",
                                    "children": [
                                      {
                                        "id": "shake-phone",
                                        "name": "Lottie",
                                        "width": "120",
                                        "height": "120",
                                        "borderRadius": "60",
                                        "background": "#60000000",
                                        "scaleType": "fitXY",
                                        "src": "local://shake_phone",
                                        "loop": "true",
                                        "autoReverse": "false",
                                        "progress": "1.0",
                                        "speed": "1.0",
                                        "cacheEnable": "true",
                                        "shouldRasterize": "false",
                                        "from": "0.0",
                                        "to": "1.0",
                                        "onShake": {
                                          "type": "clickEvent",
                                          "shakeAmplitude": "${shake_value < 12 ? 12: shake_value}",
                                          "success": {
                                            "type": "onDismiss",
                                            "nodeId": "lottie_container"
                                          }
                                        }
                                      },
                                      {
                                        "id": "shake_text",
                                        "name": "Text",
                                        "width": "wrap_content",
                                        "height": "wrap_content",
                                        "text": "跳转至详情页或第三方应用",
                                        "paddingLeft": "2",
                                        "paddingRight": "2",
                                        "paddingTop": "2",
                                        "paddingBottom": "2",
                                        "marginTop": "12",
                                        "textColor": "#ffffff",
                                        "textAlign": "center",
                                        "textSize": "16",
                                        "textStyle": "bold",
                                        "maxLines": "1",
                                        "alignSelf": "center"
                                      }
                                    ]
                                  }
                                ]
                              }
                            ]
                          },
                          {
                            "id": "app_name",
                            "name": "Text",
                            "width": "wrap_content",
                            "height": "wrap_content",
                            "text": "${source == null||source=='' ? app.app_name : source}",
                            "marginTop": "10",
                            "marginLeft": "24",
                            "textColor": "#000000",
                            "textAlign": "left",
                            "textStyle": "bold",
                            "textSize": "16",
                            "borderRadius": "2",
                            "maxLines": "1",
                            "onTap": {
                              "type": "clickEvent"
                            }
                          },
                          {
                            "id": "title",
                            "name": "Text",
                            "width": "match_parent",
                            "height": "wrap_content",
                            "text": "${title}",
                            "marginTop": "10",
                            "marginLeft": "24",
                            "marginRight": "10",
                            "textColor": "#50352422",
                            "background": "#ffffff",
                            "textAlign": "left",
                            "textSize": "14",
                            "maxLines": "1",
                            "onTap": {
                              "type": "clickEvent"
                            }
                          },
                          {
                            "id": "text_container",
                            "name": "FlexLayout",
                            "width": "wrap_content",
                            "height": "wrap_content",
                            "marginTop": "8",
                            "marginLeft": "24",
                            "flexDirection": "row",
                            "children": [
                              {
                                "id": "tag_1",
                                "name": "Text",
                                "width": "wrap_content",
                                "padding": "2",
                                "borderRadius": "2",
                                "height": "wrap_content",
                                "textAlign": "center",
                                "textSize": "12",
                                "background": "#09222435",
                                "textColor": "#60222435",
                                "maxLines": "1",
                                "text": "${tpl_info.dynamic_creative.creative_tags[0]!=null && tpl_info.dynamic_creative.creative_tags[0]!='' ?tpl_info.dynamic_creative.creative_tags[0] : ''}",
                                "visibility": "${tpl_info.dynamic_creative.creative_tags[0]!=null && tpl_info.dynamic_creative.creative_tags[0]!=''  ? 'visible':'gone'}"
                              },
                              {
                                "id": "tag_2",
                                "name": "Text",
                                "width": "wrap_content",
                                "marginLeft": "5",
                                "padding": "2",
                                "borderRadius": "2",
                                "height": "wrap_content",
                                "textAlign": "center",
                                "textSize": "12",
                                "background": "#09222435",
                                "textColor": "#60222435",
                                "maxLines": "1",
                                "text": "${tpl_info.dynamic_creative.creative_tags[1]!=null && tpl_info.dynamic_creative.creative_tags[1]!='' ?tpl_info.dynamic_creative.creative_tags[1] : ''}",
                                "visibility": "${tpl_info.dynamic_creative.creative_tags[1]!=null && tpl_info.dynamic_creative.creative_tags[1]!=''  ? 'visible':'gone'}"
                              },
                              {
                                "id": "tag_3",
                                "name": "Text",
                                "width": "wrap_content",
                                "marginLeft": "5",
                                "padding": "2",
                                "borderRadius": "2",
                                "height": "wrap_content",
                                "textAlign": "center",
                                "textSize": "12",
                                "background": "#09222435",
                                "textColor": "#60222435",
                                "maxLines": "1",
                                "text": "${tpl_info.dynamic_creative.creative_tags[2]!=null && tpl_info.dynamic_creative.creative_tags[2]!='' ?tpl_info.dynamic_creative.creative_tags[2] : ''}",
                                "visibility": "${tpl_info.dynamic_creative.creative_tags[2]!=null && tpl_info.dynamic_creative.creative_tags[2]!=''  ? 'visible':'gone'}"
                              }
                            ]
                          },
                          {
                            "id": "bottom_container",
                            "name": "FlexLayout",
                            "width": "match_parent",
                            "height": "wrap_content",
                            "flexDirection": "row",
                            "marginTop": "10",
                            "marginBottom": "10",
                            "justifyContent": "space_between",
                            "onTap": {
                              "type": "clickEvent"
                            },
                            "children": [
                              {
                                "id": "logo_icon",
                                "name": "Image",
                                "width": "44",
                                "height": "17",
                                "marginRight": "2",
                                "scaleType": "fitXY",
                                "src": "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png",
                                "alignSelf": "center",
                                "flexShrink": "1",
                                "onTap": {
                                  "type": "openPolicy"
                                }
                              },
                              {
                                "id": "close",
                                "name": "Image",
                                "width": "13",
                                "height": "13",
                                "alignSelf": "center",
                                "marginRight": "0",
                                "scaleType": "fitXY",
                                "flexShrink": "1",
                                "src": "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_mpNativebanner_close.png",
                                "onTap": {
                                  "type": "dislike"
                                }
                              }
                            ]
                          }
                        ]
                      }
                    ]
                  }
                }""";
        // Uses bare numbers such as marginTop: 10 where earlier templates use quoted strings. The
        // media frame gates its nodes with availability rather than visibility. The image is
        // available unless image_mode is 5, 15, 154 or 50, and the video is available for those
        // four values or 166. For 166 both expressions give 'available'. The image uses fitCenter
        // for modes 131, 2 and 4 and centerCrop otherwise. Tapping the video pauses it and shows
        // the play-button frame, and tapping that frame plays the video and dismisses the frame.
        // At timeline progress 90, corver_container is shown.
        keys[3] = """
                {
                template_info: {
                sdk_version: "2.0.0"
                },
                main_template: {
                width: "match_parent",
                height: "wrap_content",
                borderWidth: 0,
                background: "rgba(255,255,255,0)",
                id: "root",
                name: "FrameLayout",
                children: [
                {
                width: "match_parent",
                height: "match_parent",
                id: "virtualMixFlexLayout_root",
                flexDirection: "column",
                name: "FlexLayout",
                children: [
                {
                width: "match_parent",
                ratio: 1.78,
                marginTop: 10,
                marginLeft: 10,
                marginBottom: 10,
                marginRight: 10,
                borderColor: "#000000",
                borderWidth: 0,
                background: "transparent",
                scaleType: "centerInside",
                id: "7ca4ef",
                name: "FrameLayout",
                children: [
                {
                width: "match_parent",
                height: "match_parent",
                src: "${image[0].url}",
                availability: "${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'available' : 'unavailable'}",
                scaleType: "${image_mode == 131 || image_mode == 2 || image_mode == 4 ? 'fitCenter' : 'centerCrop'}",
                isBgGaussianBlur: true,
                id: "videoImageBudgetImage_7ca4ef",
                name: "Image"
                },
                {
                width: "match_parent",
                height: "match_parent",
                availability: "${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50 || image_mode == 166) ? 'available' : 'unavailable'}",
                src: "${video.video_url}",
                coverSrc: "${image[0].url}",
                id: "VideoPlaceholder",
                name: "VideoPlaceholder",
                onTap: {
                type: "pauseVideo",
                success: {
                type: "onShow",
                nodeId: "convertViewShowPlayButtonFrame_7ca4ef"
                }
                },
                onVideoProgress: {
                actions: [
                {
                progress: 90,
                type: "onShow",
                nodeId: "corver_container"
                }
                ],
                type: "timeline"
                }
                },
                {
                layoutGravity: "bottom|left",
                width: 44,
                height: 15,
                scaleType: "fitCenter",
                flexShrink: 1,
                src: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png",
                id: "056a20",
                name: "Image",
                onTap: {
                type: "openPolicy"
                }
                },
                {
                flexDirection: "row",
                layoutGravity: "top|left",
                width: "match_parent",
                height: "wrap_content",
                flexWrap: "nowrap",
                justifyContent: "space_between",
                alignItems: "flex_start",
                borderColor: "#000000",
                borderWidth: 0,
                background: "linear-gradient(180deg, rgba(22,24,35,0.6) 0%, rgba(22,24,35,0.0001) 100%)",
                id: "a36104",
                name: "FlexLayout",
                children: [
                {
                width: "match_parent",
                height: "wrap_content",
                marginTop: 10,
                marginLeft: 5,
                marginBottom: 10,
                borderColor: "#000000",
                borderWidth: 0,
                textSize: 14,
                textColor: "rgba(255,255,255,1)",
                textAlign: "left",
                lines: 1,
                maxLines: 1,
                text: "${title != null && title != '' ? title : tpl_info.dynamic_creative.live_room_data}",
                flexGrow: 2,
                flexShrink: 2,
                id: "fc16c4",
                name: "Text",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                width: 28,
                height: 40,
                paddingTop: 10,
                paddingLeft: 12,
                paddingBottom: 10,
                paddingRight: 12,
                borderColor: "#000000",
                borderWidth: 0,
                background: "transparent",
                id: "251c2d",
                name: "FrameLayout",
                onTap: {
                type: "clickEvent"
                }
                }
                ],
                onTap: {
                type: "clickEvent"
                }
                },
                {
                flexDirection: "column",
                width: "match_parent",
                height: "match_parent",
                flexWrap: "nowrap",
                justifyContent: "center",
                alignItems: "center",
                borderColor: "#000000",
                borderWidth: 0,
                background: "rgba(0,0,0,0.5)",
                visibility: "gone",
                id: "corver_container",
                name: "FlexLayout",
                children: [
                {
                width: 48,
                ratio: 1,
                borderColor: "#000000",
                borderWidth: 0,
                borderRadius: 24,
                background: "transparent",
                src: "${icon.url != null && icon.url != '' ? icon.url : live_ad.live_avatar_url}",
                scaleType: "fitXY",
                id: "b3005b",
                name: "Image",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                width: "wrap_content",
                height: "wrap_content",
                marginTop: 12,
                paddingTop: 2,
                paddingLeft: 2,
                paddingBottom: 2,
                paddingRight: 2,
                borderColor: "#000000",
                borderWidth: 0,
                background: "transparent",
                textSize: 10,
                textColor: "rgba(255,255,255,1)",
                textAlign: "left",
                lines: 1,
                maxLines: 1,
                text: "${(source != null && source != '' ? source : app.app_name) != null ? (source != null  && source != '' ? source : app.app_name) : live_ad.live_author_nickname}",
                flexGrow: 0,
                flexShrink: 2,
                id: "cb22d8",
                name: "Text",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                width: "wrap_content",
                height: "wrap_content",
                marginTop: 20,
                paddingTop: 5,
                paddingLeft: 4,
                paddingBottom: 5,
                paddingRight: 4,
                borderColor: "#1A73E8",
                borderWidth: 1,
                borderRadius: 2,
                background: "#1A73E8",
                textSize: 13,
                textColor: "#ffffff",
                textAlign: "center",
                lines: 1,
                maxLines: 1,
                text: "${button_text}",
                flexGrow: 0,
                flexShrink: 2,
                id: "159527",
                name: "Text",
                onTap: {
                type: "clickEvent"
                }
                }
                ],
                onTap: {
                type: "clickEvent"
                }
                },
                {
                background: "#60000000",
                visibility: "gone",
                width: "match_parent",
                height: "match_parent",
                id: "convertViewShowPlayButtonFrame_7ca4ef",
                name: "FrameLayout",
                children: [
                {
                width: 50,
                height: 50,
                src: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_play.png",
                scaleType: "fitCenter",
                layoutGravity: "center",
                id: "convertViewShowPlayButton_7ca4ef",
                name: "Image"
                }
                ],
                onTap: {
                type: "playVideo",
                success: {
                type: "onDismiss",
                nodeId: "convertViewShowPlayButtonFrame_7ca4ef"
                }
                }
                },
                {
                id: "lottie_container",
                name: "FrameLayout",
                width: "match_parent",
                ratio: "1.78",
                marginTop: "0",
                background: "#50000000",
                click: "false",
                onTimer: {
                type: "onDismiss",
                delay: "0",
                repeat: "false",
                interval: "5000",
                nodeId: "lottie_container",
                params: { }
                },
                children: [
                {
                id: "lottie_center_container",
                name: "FlexLayout",
                width: "wrap_content",
                height: "wrap_content",
                flexDirection: "column",
                layoutGravity: "center",
                alignItems: "center",
                children: [
                {
                id: "shake_phone",
                name: "Lottie",
                width: "120",
                height: "120",
                borderRadius: "60",
                background: "#60000000",
                scaleType: "fitXY",
                src: "local://shake_phone",
                loop: "true",
                autoReverse: "false",
                progress: "1.0",
                speed: "1.0",
                cacheEnable: "true",
                shouldRasterize: "false",
                from: "0.0",
                to: "1.0",
                onShake: {
                type: "clickEvent",
                shakeAmplitude: "${shake_value < 12 ? 12: shake_value}",
                success: {
                type: "onDismiss",
                nodeId: "lottie_container"
                }
                }
                },
                {
                id: "shake_text",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "跳转至详情页或第三方应用",
                paddingLeft: "2",
                paddingRight: "2",
                paddingTop: "2",
                paddingBottom: "2",
                marginTop: "12",
                textColor: "#ffffff",
                textAlign: "center",
                textSize: "16",
                textStyle: "bold",
                maxLines: "1",
                alignSelf: "center"
                }
                ]
                }
                ]
                }
                ],
                onTap: {
                type: "clickEvent"
                }
                },
                {
                flexDirection: "row",
                width: "match_parent",
                height: "wrap_content",
                flexWrap: "nowrap",
                justifyContent: "space_around",
                alignItems: "center",
                paddingLeft: 10,
                borderColor: "#000000",
                borderWidth: 0,
                background: "transparent",
                id: "4923e5",
                name: "FlexLayout",
                h5_convertSource: "origin(4923e5)(vessel)",
                children: [
                {
                width: 18,
                ratio: 1,
                marginTop: 4,
                borderColor: "#000000",
                marginBottom: 10,
                borderWidth: 0,
                borderRadius: 13,
                background: "transparent",
                src: "${icon.url != null && icon.url != '' ? icon.url : live_ad.live_avatar_url}",
                scaleType: "fitXY",
                id: "c058e3",
                name: "Image",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                width: "wrap_content",
                height: "wrap_content",
                marginTop: 5,
                marginLeft: 4,
                marginBottom: 10,
                paddingTop: 2,
                paddingLeft: 2,
                paddingBottom: 2,
                paddingRight: 2,
                borderColor: "#000000",
                borderWidth: 0,
                background: "rgba(22,24,35,0)",
                textSize: 12,
                textColor: "rgba(22,24,35,0.34)",
                textAlign: "left",
                lines: 1,
                maxLines: 1,
                text: "${(source != null && source != '' ? source : app.app_name) != null ? (source != null  && source != '' ? source : app.app_name) : live_ad.live_author_nickname}",
                flexGrow: 0,
                flexShrink: 0,
                id: "c85632",
                name: "Text",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                width: "match_parent",
                height: "match_parent",
                maxLines: 1,
                flexGrow: 2,
                background: "transparent",
                flexShrink: 2,
                id: "emptyPlaceHolder",
                name: "Text",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                width: "wrap_content",
                height: "wrap_content",
                marginBottom: 10,
                marginRight: 10,
                paddingTop: 4,
                paddingLeft: 4,
                paddingBottom: 4,
                paddingRight: 4,
                borderColor: "#1A73E8",
                borderWidth: 1,
                borderRadius: 2,
                background: "transparent",
                textSize: 12,
                textColor: "#1A73E8",
                textAlign: "center",
                lines: 1,
                maxLines: 1,
                text: "${button_text}",
                flexGrow: 0,
                flexShrink: 0,
                id: "03fdf0",
                name: "Text",
                onTap: {
                type: "clickEvent"
                }
                }
                ],
                onTap: {
                type: "clickEvent"
                }
                }
                ]
                },
                {
                marginTop: 20,
                marginRight: 20,
                layoutGravity: "top|right",
                width: 11,
                height: 11,
                src: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_close_gray.png",
                scaleType: "fitXY",
                id: "1327ae",
                name: "Image",
                onTap: {
                type: "dislike"
                }
                }
                ],
                onTap: {
                type: "clickEvent"
                }
                }
                }""";
        // A root FrameLayout holds the card first and lottie_container second. The overlay is
        // match_parent in both directions, so it spans the whole card rather than only the
        // 1.78-ratio media box. A press (onDown) or a tap on the center group, the swipe_right
        // animation or its caption fires clickEvent and dismisses the overlay. Over the media, a
        // 40-high gradient Text sits behind the title, with the ad logo at bottom-left and a close
        // image at top-right. The bottom row lists the icon, name and two tags on the left and a
        // fixed-label download button on the right.
        keys[4] = """
                {
                template_info: {
                sdk_version: "2.0.0"
                },
                main_template: {
                id: "frame_layout",
                name: "FrameLayout",
                width: "match_parent",
                height: "wrap_content",
                flexDirection: "column",
                background: "#ffffff",
                onTap: {
                type: "clickEvent",
                success: {
                type: "onDismiss",
                nodeId: "lottie_container"
                }
                },
                onShow: {
                type: "viewRegister",
                nodeId: "frame_layout",
                params: {
                viewRegister: "true"
                }
                },
                onDismiss: {
                type: "viewUnRegister",
                nodeId: "frame_layout",
                params: {
                viewUnRegister: "true"
                }
                },
                children: [
                {
                id: "flex_layout",
                name: "FlexLayout",
                width: "match_parent",
                height: "wrap_content",
                marginLeft: "10",
                marginTop: "10",
                marginRight: "10",
                flexDirection: "column",
                background: "#ffffff",
                onTap: {
                type: "clickEvent"
                },
                children: [
                {
                id: "frame_container",
                name: "FrameLayout",
                width: "match_parent",
                ratio: "1.78",
                onTap: {
                type: "clickEvent"
                },
                children: [
                {
                id: "bg_image",
                name: "Image",
                width: "match_parent",
                ratio: "1.78",
                scaleType: "${image_mode == 16 ? 'fitCenter' : 'centerCrop'}",
                src: "${image[0].url}",
                gravity: "center",
                visibility: "${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'visible':'gone'}",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "frame_layout",
                name: "FrameLayout",
                width: "match_parent",
                height: "wrap_content",
                visibility: "${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50) ? 'visible':'gone'}",
                onTap: {
                type: "clickEvent"
                },
                children: [
                {
                id: "VideoPlaceholder",
                name: "VideoPlaceholder",
                marginTop: "0",
                width: "match_parent",
                ratio: "1.78",
                onTap: {
                type: "pauseVideo"
                }
                },
                {
                id: "corver_container",
                name: "FrameLayout",
                width: "match_parent",
                ratio: "1.78",
                marginTop: "0",
                visibility: "gone",
                background: "#50000000",
                onTap: {
                type: "clickEvent"
                },
                children: [
                {
                id: "center_container",
                name: "FlexLayout",
                width: "wrap_content",
                height: "wrap_content",
                flexDirection: "column",
                layoutGravity: "center",
                alignItems: "center",
                children: [
                {
                id: "logo_image",
                name: "Image",
                width: "48",
                height: "48",
                marginTop: "0",
                scaleType: "fitXY",
                src: "${icon.url}",
                borderRadius: "24",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "logo_text",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "${source == null || source=='' ? app.app_name : source}",
                paddingLeft: "2",
                paddingRight: "2",
                paddingTop: "2",
                paddingBottom: "2",
                marginTop: "12",
                textColor: "#ffffff",
                textAlign: "center",
                textSize: "10",
                borderRadius: "2",
                maxLines: "1",
                alignSelf: "center",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "button",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "${button_text}",
                paddingLeft: "4",
                paddingRight: "4",
                paddingTop: "5",
                paddingBottom: "5",
                marginTop: "20",
                textColor: "#ffffff",
                background: "#1A73E8",
                textAlign: "center",
                textSize: "13",
                borderRadius: "2",
                maxLines: "1",
                alignSelf: "center",
                onTap: {
                type: "clickEvent"
                }
                }
                ]
                }
                ]
                }
                ]
                },
                {
                id: "app_desc_bg",
                name: "Text",
                width: "match_parent",
                height: "40",
                background: "linear-gradient(180deg, rgba(22, 24, 35, 0.6) 0%, rgba(22, 24, 35, 0.0001) 100%)",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "app_desc",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "${title}",
                marginTop: "12",
                marginRight: "37",
                marginLeft: "12",
                textColor: "#ffffff",
                textAlign: "left",
                textStyle: "bold",
                textSize: "14",
                maxLines: "1",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "ad_logo",
                name: "Image",
                width: "44",
                height: "17",
                src: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png",
                marginLeft: "0",
                marginBottom: "0",
                layoutGravity: "left|bottom",
                onTap: {
                type: "openPolicy"
                }
                },
                {
                id: "close",
                name: "Image",
                marginTop: "8",
                marginRight: "5",
                layoutGravity: "top|right",
                width: "25",
                height: "25",
                borderRadius: "14",
                borderColor: "#ffffff",
                scaleType: "fitCenter",
                src: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/csj_clear_close.png",
                onTap: {
                type: "dislike"
                }
                }
                ]
                },
                {
                id: "bottom_container",
                name: "FlexLayout",
                width: "match_parent",
                height: "34",
                flexDirection: "row",
                marginTop: "10",
                marginBottom: "10",
                justifyContent: "space_between",
                children: [
                {
                id: "bottom_left_container",
                name: "FlexLayout",
                width: "wrap_content",
                height: "34",
                flexDirection: "row",
                onTap: {
                type: "clickEvent"
                },
                alignItems: "center",
                children: [
                {
                id: "logo_image",
                name: "Image",
                width: "18",
                height: "18",
                marginTop: "0",
                scaleType: "fitXY",
                src: "${icon.url}",
                borderRadius: "9",
                layoutGravity: "center_horizontal",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "app_name",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "${source == null || source == '' ? app.app_name : source}",
                marginTop: "0",
                marginLeft: "12",
                textColor: "#34222435",
                textAlign: "left",
                textStyle: "bold",
                textSize: "12",
                maxLines: "1",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "tag_container",
                name: "FlexLayout",
                width: "wrap_content",
                height: "wrap_content",
                marginLeft: "8",
                flexDirection: "row",
                children: [
                {
                id: "tag_1",
                name: "Text",
                width: "wrap_content",
                marginLeft: "5",
                padding: "2",
                borderRadius: "2",
                height: "wrap_content",
                textAlign: "center",
                textSize: "12",
                background: "#09222435",
                textColor: "#60222435",
                maxLines: "1",
                text: "${tpl_info.dynamic_creative.creative_tags[0]!=null && tpl_info.dynamic_creative.creative_tags[0]!='' ?tpl_info.dynamic_creative.creative_tags[0] : ''}",
                visibility: "${tpl_info.dynamic_creative.creative_tags[0]!=null && tpl_info.dynamic_creative.creative_tags[0]!=''  ? 'visible':'gone'}",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "tag_2",
                name: "Text",
                width: "wrap_content",
                marginLeft: "5",
                padding: "2",
                borderRadius: "2",
                height: "wrap_content",
                textAlign: "center",
                textSize: "12",
                background: "#09222435",
                textColor: "#60222435",
                maxLines: "1",
                text: "${tpl_info.dynamic_creative.creative_tags[1]!=null && tpl_info.dynamic_creative.creative_tags[1]!='' ?tpl_info.dynamic_creative.creative_tags[1] : ''}",
                visibility: "${tpl_info.dynamic_creative.creative_tags[1]!=null && tpl_info.dynamic_creative.creative_tags[1]!=''  ? 'visible':'gone'}",
                onTap: {
                type: "clickEvent"
                }
                }
                ]
                }
                ]
                },
                {
                id: "download_button",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                padding: "4",
                marginRight: "0",
                text: "点击下载",
                textStyle: "bold",
                textColor: "#1A73E8",
                borderColor: "#1A73E8",
                borderWidth: "1",
                borderRadius: "5",
                textAlign: "center",
                textSize: "12",
                maxLines: "1",
                flexShrink: "1",
                alignSelf: "center",
                onTap: {
                type: "clickEvent"
                }
                }
                ]
                }
                ]
                },
                {
                id: "lottie_container",
                name: "FrameLayout",
                width: "match_parent",
                height: "match_parent",
                marginTop: "0",
                background: "#50000000",
                onDown: {
                type: "clickEvent",
                success: {
                type: "onDismiss",
                nodeId: "lottie_container"
                }
                },
                children: [
                {
                id: "lottie_center_container",
                name: "FlexLayout",
                width: "wrap_content",
                height: "wrap_content",
                flexDirection: "column",
                layoutGravity: "center",
                alignItems: "center",
                onTap: {
                type: "clickEvent",
                success: {
                type: "onDismiss",
                nodeId: "lottie_container"
                }
                },
                children: [
                {
                id: "swipe_right",
                name: "Lottie",
                marginTop: "12",
                width: "150",
                height: "150",
                scaleType: "fitXY",
                shakeAmplitude: "10",
                src: "local://swipe_right",
                loop: "true",
                autoReverse: "false",
                progress: "1.0",
                speed: "1.0",
                cacheEnable: "true",
                shouldRasterize: "false",
                from: "0.0",
                to: "1.0",
                onTap: {
                type: "clickEvent",
                success: {
                type: "onDismiss",
                nodeId: "lottie_container"
                }
                }
                },
                {
                id: "shake_text",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "跳转至详情页或第三方应用",
                paddingLeft: "2",
                paddingRight: "2",
                paddingTop: "2",
                paddingBottom: "2",
                marginTop: "12",
                textColor: "#ffffff",
                textAlign: "center",
                textSize: "16",
                textStyle: "bold",
                maxLines: "1",
                alignSelf: "center",
                onTap: {
                type: "clickEvent",
                success: {
                type: "onDismiss",
                nodeId: "lottie_container"
                }
                }
                }
                ]
                }
                ]
                }
                ]
                }
                }""";
        // The root fills its parent, and the media uses ratio 0.56. A 125-high bottom_container
        // with a gradient is pinned to the bottom. Inside it, the icon-and-text row sits 68 above
        // the bottom edge while the 40-high button sits 16 above it, so the button spans 16 to 56
        // and leaves a 12 gap below the row. Unlike keys[1], both button animators loop
        // infinitely. The overlay fires clickEvent and dismisses itself on a rightward slide past
        // threshold 20 or on a tap. The close image is listed last and sits at top-right.
        keys[5] = """
                {
                template_info: {
                sdk_version: "2.0.0"
                },
                main_template: {
                id: "frame_layout",
                name: "FrameLayout",
                width: "match_parent",
                height: "match_parent",
                marginTop: "0",
                background: "#ffffff",
                onShow: {
                type: "viewRegister",
                nodeId: "frame_layout",
                params: {
                viewRegister: "true"
                }
                },
                onDismiss: {
                type: "viewUnRegister",
                nodeId: "frame_layout",
                params: {
                viewUnRegister: "true"
                }
                },
                onTap: {
                type: "clickEvent",
                success: {
                type: "onDismiss",
                nodeId: "lottie_container"
                }
                },
                children: [
                {
                id: "bg_image",
                name: "Image",
                width: "match_parent",
                ratio: "0.56",
                scaleType: "fitXY",
                src: "${image[0].url}",
                gravity: "center",
                visibility: "${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'visible':'gone'}",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "VideoPlaceholder",
                name: "VideoPlaceholder",
                layoutGravity: "center",
                width: "match_parent",
                ratio: "0.56",
                visibility: "${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50) ? 'visible':'gone'}",
                onTap: {
                type: "pauseVideo"
                }
                },
                {
                id: "bottom_container",
                name: "FrameLayout",
                width: "match_parent",
                height: "125",
                layoutGravity: "bottom",
                children: [
                {
                id: "app_desc_bg",
                name: "Text",
                width: "match_parent",
                height: "125",
                layoutGravity: "bottom",
                background: "linear-gradient(180deg, rgba(0, 0, 0, 0.0001) 0%, rgba(0, 0, 0, 0.6) 100%)",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "bottom_flex_container",
                name: "FlexLayout",
                width: "match_parent",
                height: "wrap_content",
                flexDirection: "row",
                marginLeft: "16",
                marginRight: "16",
                marginBottom: "68",
                layoutGravity: "bottom",
                alignItems: "center",
                visibility: "visible",
                children: [
                {
                id: "banner_icon",
                name: "Image",
                width: "49",
                height: "49",
                borderRadius: "2",
                scaleType: "fitXY",
                src: "${icon.url}",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "text_container",
                name: "FlexLayout",
                height: "45",
                marginLeft: "12",
                flexDirection: "column",
                justifyContent: "space_between",
                flexGrow: "1",
                children: [
                {
                id: "text_container",
                name: "FlexLayout",
                width: "wrap_content",
                height: "wrap_content",
                flexDirection: "row",
                children: [
                {
                id: "app_name",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "${source == null || source=='' ? app.app_name:source}",
                textSize: "18",
                maxLines: "1",
                textColor: "#ffffff",
                textStyle: "bold",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "tag_1",
                name: "Text",
                width: "wrap_content",
                marginLeft: "5",
                padding: "2",
                borderRadius: "2",
                height: "wrap_content",
                textAlign: "center",
                textSize: "12",
                background: "#F0EDED",
                textColor: "#60222435",
                maxLines: "1",
                text: "${tpl_info.dynamic_creative.creative_tags[0]!=null && tpl_info.dynamic_creative.creative_tags[0]!='' ?tpl_info.dynamic_creative.creative_tags[0] : ''}",
                visibility: "${tpl_info.dynamic_creative.creative_tags[0]!=null && tpl_info.dynamic_creative.creative_tags[0]!=''  ? 'visible':'gone'}",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "tag_2",
                name: "Text",
                width: "wrap_content",
                marginLeft: "5",
                padding: "2",
                borderRadius: "2",
                height: "wrap_content",
                textAlign: "center",
                textSize: "12",
                background: "#F0EDED",
                textColor: "#60222435",
                maxLines: "1",
                text: "${tpl_info.dynamic_creative.creative_tags[1]!=null && tpl_info.dynamic_creative.creative_tags[1]!='' ?tpl_info.dynamic_creative.creative_tags[1] : ''}",
                visibility: "${tpl_info.dynamic_creative.creative_tags[1]!=null && tpl_info.dynamic_creative.creative_tags[1]!=''  ? 'visible':'gone'}",
                onTap: {
                type: "clickEvent"
                }
                }
                ]
                },
                {
                id: "app_desc",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "${title}",
                textColor: "#ffffff",
                textAlign: "left",
                textStyle: "bold",
                textSize: "12",
                maxLines: "1",
                onTap: {
                type: "clickEvent"
                }
                }
                ]
                }
                ]
                },
                {
                id: "button",
                name: "Text",
                width: "match_parent",
                height: "40",
                text: "${button_text!=null && button_text!='' ? button_text:'点击下载'}",
                marginLeft: "12",
                marginRight: "12",
                marginBottom: "16",
                layoutGravity: "bottom",
                textColor: "#ffffff",
                background: "#1A73E8",
                textAlign: "center",
                textSize: "16",
                textStyle: "bold",
                borderRadius: "2",
                maxLines: "1",
                animatorSet: {
                ordering: "sequentially",
                animators: [
                {
                duration: "1000",
                type: "rotation",
                values: [
                0,
                10,
                -10,
                10,
                -10,
                10,
                -10,
                0
                ],
                startDelay: "0",
                loop: "infinite",
                interpolator: "accelerate"
                },
                {
                duration: "200",
                type: "rotation",
                values: [
                0
                ],
                startDelay: "1000",
                loop: "infinite",
                interpolator: "accelerate"
                }
                ]
                },
                onTap: {
                type: "clickEvent"
                }
                }
                ]
                },
                {
                id: "ad_logo",
                name: "Image",
                width: "44",
                height: "17",
                src: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png",
                marginLeft: "0",
                marginTop: "0",
                layoutGravity: "left|top",
                onTap: {
                type: "openPolicy"
                }
                },
                {
                id: "lottie_container",
                name: "FrameLayout",
                width: "match_parent",
                height: "match_parent",
                marginTop: "0",
                background: "#50000000",
                onSlide: {
                type: "clickEvent",
                slideDirection: "right",
                slideThreshold: "20",
                success: {
                type: "onDismiss",
                nodeId: "lottie_container"
                }
                },
                onTap: {
                type: "clickEvent",
                success: {
                type: "onDismiss",
                nodeId: "lottie_container"
                }
                },
                children: [
                {
                id: "lottie_center_container",
                name: "FlexLayout",
                width: "wrap_content",
                height: "wrap_content",
                flexDirection: "column",
                layoutGravity: "center",
                alignItems: "center",
                onTap: {
                type: "clickEvent",
                success: {
                type: "onDismiss",
                nodeId: "lottie_container"
                }
                },
                children: [
                {
                id: "swipe_right",
                name: "Lottie",
                marginTop: "0",
                width: "150",
                height: "150",
                scaleType: "fitXY",
                src: "local://swipe_right",
                loop: "true",
                autoReverse: "false",
                progress: "1.0",
                speed: "1.0",
                cacheEnable: "true",
                shouldRasterize: "false",
                from: "0.0",
                to: "1.0",
                onTap: {
                type: "clickEvent",
                success: {
                type: "onDismiss",
                nodeId: "lottie_container"
                }
                }
                },
                {
                id: "shake_text",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "跳转至详情页或第三方应用",
                paddingLeft: "2",
                paddingRight: "2",
                paddingTop: "2",
                paddingBottom: "2",
                marginTop: "12",
                textColor: "#ffffff",
                textAlign: "center",
                textSize: "16",
                textStyle: "bold",
                maxLines: "1",
                alignSelf: "center",
                onTap: {
                type: "clickEvent",
                success: {
                type: "onDismiss",
                nodeId: "lottie_container"
                }
                }
                }
                ]
                }
                ]
                },
                {
                id: "close",
                name: "Image",
                marginTop: "10",
                marginRight: "10",
                layoutGravity: "right|top",
                width: "25",
                height: "25",
                scaleType: "fitCenter",
                src: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_splashZoomOutClose.png",
                onTap: {
                type: "dislike"
                }
                }
                ]
                }
                }
                """;
        // VideoPlaceholder fills the root at ratio 0.56, with cover_url as its still image.
        // ad_logo and adx_logo have opposite visibility tests, so exactly one shows: the logo
        // image when adx_name is null or empty, and otherwise a text label showing adx_name.
        // mute_image picks its icon from setting.voice_control, and its muteVideo action names
        // both icons for toggling. legacy_container shows only when interaction_type is 4 and none
        // of its null-or-empty checks on the developer-name and app-version fields hold. The
        // version text prefixes a fixed label to app_version. corver_container starts gone.
        compactTemplates[0] = """
                {
                template_info: {
                sdk_version: "2.0.0"
                },
                main_template: {
                id: "frame_layout",
                name: "FrameLayout",
                width: "match_parent",
                background: "44ffa000",
                borderRadius: "6",
                height: "wrap_content",
                onTap: {
                type: "clickEvent"
                },
                children: [
                {
                id: "VideoPlaceholder",
                name: "VideoPlaceholder",
                width: "match_parent",
                ratio: "0.56",
                layoutGravity: "center",
                coverSrc: "${video.cover_url}",
                src: "${video.video_url}",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "logo_container",
                name: "FlexLayout",
                width: "80",
                height: "wrap_content",
                flexDirection: "row",
                layoutGravity: "left|top",
                marginLeft: "17",
                marginTop: "12",
                children: [
                {
                id: "ad_logo",
                name: "Image",
                width: "40",
                height: "17",
                flexShrink: "0",
                alignSelf: "center",
                src: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png",
                scaleType: "fitXY",
                visibility: "${adx_name==null||adx_name==''?'visible':'gone'}",
                onTap: {
                type: "openPolicy"
                }
                },
                {
                id: "adx_logo",
                name: "Text",
                width: "wrap_content",
                height: "17",
                alignSelf: "center",
                flexShrink: "0",
                background: "#1F161823",
                visibility: "${adx_name==null||adx_name==''?'gone':'visible'}",
                textSize: "8",
                text: "${adx_name}",
                textColor: "#BFFFFFFF",
                textAlign: "center",
                borderRadius: "3",
                padding: "2"
                },
                {
                id: "mute_image",
                name: "Image",
                width: "30",
                height: "30",
                marginLeft: "15",
                padding: "7",
                flexShrink: "0",
                scaleType: "fitXY",
                background: "#00222435",
                src: "${setting.voice_control == true ? 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png' : 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png'}",
                onTap: {
                type: "muteVideo",
                video_control: "1",
                muteSrc: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png",
                unmuteSrc: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png"
                }
                }
                ]
                },
                {
                id: "dislike",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "反馈",
                marginRight: "16",
                marginTop: "12",
                paddingLeft: "8",
                paddingRight: "8",
                paddingTop: "5",
                paddingBottom: "5",
                layoutGravity: "right|top",
                textColor: "#ffffff",
                background: "#50000000",
                textAlign: "center",
                textSize: "14",
                borderRadius: "14",
                maxLines: "1",
                onTap: {
                type: "dislike"
                }
                },
                {
                id: "legacy_container",
                name: "FlexLayout",
                width: "match_parent",
                height: "wrap_content",
                marginLeft: "16",
                flexDirection: "column",
                visibility: "${interaction_type!=4||tpl_info.dynamic_creative.developer_name==null||dynamic_creative.developer_name==''||tpl_info.dynamic_creative.app_version==null||tpl_info.dynamic_creative.app_version==''?'gone':'visible'}",
                marginTop: "50",
                children: [
                {
                id: "developer_name",
                name: "Text",
                width: "match_parent",
                height: "wrap_content",
                text: "${tpl_info.dynamic_creative.developer_name}",
                textColor: "#FFFFFF",
                textSize: "10",
                shadowColor: "#26000000",
                shadowRadius: "2",
                shadowDx: "0",
                shadowDy: "2",
                maxLines: "1"
                },
                {
                id: "flex_legacy_container",
                name: "FlexLayout",
                width: "match_parent",
                height: "wrap_content",
                marginTop: "7",
                flexDirection: "row",
                children: [
                {
                id: "function_desc",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "功能",
                textColor: "#FFFFFF",
                textSize: "10",
                shadowColor: "#26000000",
                shadowRadius: "2",
                shadowDx: "0",
                shadowDy: "2",
                onTap: {
                type: "openAppFunctionDesc"
                }
                },
                {
                id: "split_line_01",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: " | ",
                textColor: "#FFFFFF",
                textSize: "10",
                shadowColor: "#26000000",
                shadowRadius: "2",
                shadowDx: "0",
                shadowDy: "2",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "permission",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "权限",
                textColor: "#FFFFFF",
                textSize: "10",
                shadowColor: "#26000000",
                shadowRadius: "2",
                shadowDx: "0",
                shadowDy: "2",
                onTap: {
                type: "openAppPermission"
                }
                },
                {
                id: "split_line_02",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: " | ",
                textColor: "#FFFFFF",
                textSize: "10",
                shadowColor: "#26000000",
                shadowRadius: "2",
                shadowDx: "0",
                shadowDy: "2",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "privacy_policy",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "隐私",
                textColor: "#FFFFFF",
                textSize: "10",
                onTap: {
                type: "openAppPolicy"
                }
                },
                {
                id: "privacy_policy",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                marginLeft: "8",
                text: "${'版本号:' + tpl_info.dynamic_creative.app_version}",
                textColor: "#FFFFFF",
                textSize: "10",
                shadowColor: "#26000000",
                shadowRadius: "2",
                shadowDx: "0",
                shadowDy: "2",
                onTap: {
                type: "clickEvent"
                }
                }
                ]
                }
                ]
                },
                {
                id: "bottom_card_container",
                name: "FlexLayout",
                width: "match_parent",
                height: "wrap_content",
                layoutGravity: "bottom",
                background: "#57000000",
                borderRadius: "5",
                marginLeft: "16",
                marginRight: "16",
                marginBottom: "16",
                flexDirection: "column",
                children: [
                {
                id: "top_container",
                name: "FlexLayout",
                width: "match_parent",
                height: "70",
                marginTop: "16",
                marginLeft: "16",
                marginRight: "16",
                flexDirection: "row",
                children: [
                {
                id: "card_icon",
                name: "Image",
                width: "70",
                height: "70",
                flexShrink: "0",
                borderRadius: "10",
                src: "${icon.url}",
                scaleType: "fitXY"
                },
                {
                id: "bottom_text_container",
                name: "FlexLayout",
                width: "match_parent",
                height: "70",
                flexDirection: "column",
                marginLeft: "5",
                justifyContent: "space_between",
                children: [
                {
                id: "text_top_container",
                name: "FlexLayout",
                width: "match_parent",
                height: "wrap_content",
                flexDirection: "row",
                children: [
                {
                id: "card_title_text",
                name: "Text",
                width: "match_parent",
                height: "wrap_content",
                text: "${source==null||source==''?app.app_name:source}",
                textColor: "#FFFFFF",
                textStyle: "bold",
                textSize: "18",
                ellipsize: "end",
                maxLines: "1"
                }
                ]
                },
                {
                id: "card_content_text",
                name: "Text",
                width: "match_parent",
                height: "wrap_content",
                text: "${title}",
                textColor: "#FFFFFF",
                textSize: "14",
                maxLine: "2",
                ellipsize: "end"
                }
                ]
                }
                ]
                },
                {
                id: "card_download_btn",
                name: "Text",
                width: "match_parent",
                height: "36",
                background: "#FA6725",
                marginTop: "8",
                marginBottom: "16",
                marginLeft: "16",
                marginRight: "16",
                text: "${button_text==null||button_text==''?'查看详情':button_text}",
                textAlign: "center",
                textColor: "#ffffff",
                borderRadius: "18",
                textSize: "16"
                }
                ]
                },
                {
                id: "corver_container",
                name: "FrameLayout",
                width: "match_parent",
                height: "match_parent",
                background: "#CC000000",
                onTap: {
                type: "clickEvent"
                },
                visibility: "gone",
                children: [
                {
                id: "center_container",
                name: "FlexLayout",
                width: "match_parent",
                height: "wrap_content",
                flexDirection: "column",
                layoutGravity: "center",
                marginLeft: "55",
                marginRight: "55",
                alignItems: "center",
                children: [
                {
                id: "logo_image",
                name: "Image",
                width: "70",
                height: "70",
                marginTop: "0",
                scaleType: "fitXY",
                src: "${icon.url}",
                borderRadius: "10"
                },
                {
                id: "logo_text",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "${source==null||source==''?app.app_name:source}",
                paddingLeft: "2",
                paddingRight: "2",
                paddingTop: "2",
                paddingBottom: "2",
                marginTop: "12",
                textColor: "#ffffff",
                textAlign: "center",
                textStyle: "bold",
                textSize: "20",
                borderRadius: "2",
                maxLines: "1",
                alignSelf: "center"
                },
                {
                id: "cover_content_text",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "${title}",
                paddingLeft: "2",
                paddingRight: "2",
                paddingTop: "2",
                paddingBottom: "2",
                marginTop: "12",
                textColor: "#ffffff",
                textAlign: "center",
                textSize: "16",
                borderRadius: "2",
                ellipsize: "end",
                maxLines: "2",
                alignSelf: "center"
                },
                {
                id: "button",
                name: "Text",
                width: "match_parent",
                height: "36",
                text: "${button_text==null||button_text==''?'查看详情':button_text}",
                paddingLeft: "4",
                paddingRight: "4",
                paddingTop: "5",
                paddingBottom: "5",
                marginTop: "20",
                textColor: "#ffffff",
                background: "#FA6725",
                textAlign: "center",
                textSize: "15",
                borderRadius: "18",
                maxLines: "1",
                alignSelf: "center"
                }
                ]
                }
                ]
                }
                ]
                }
                }""";
        // The media frame's ratio is '1.77' for image_mode 5, '1' for 15 or 16, and '1.77'
        // otherwise; for example, 3 gives 1.77. VideoPlaceholder is visible only for modes 5 and
        // 15, with ratio 1.77 for 5 and 1 for 15. image covers every other mode, with ratio 1 for
        // 16 and 1.77 otherwise, so exactly one of the two is visible for any mode. mute_image
        // follows the video's visibility test. Below the media, a title, a one-pixel divider, an
        // icon with the name and description, and a 44-high button whose text falls back to a
        // fixed label when button_text is empty.
        compactTemplates[1] = """
                {
                template_info: {
                sdk_version: "2.0.0"
                },
                main_template: {
                id: "flex_layout",
                name: "FlexLayout",
                width: "match_parent",
                height: "wrap_content",
                borderRadius: "6",
                background: "#ffffff",
                flexDirection: "column",
                onTap: {
                type: "clickEvent"
                },
                children: [
                {
                id: "frame_layout",
                name: "FrameLayout",
                width: "match_parent",
                ratio: "${image_mode==5?'1.77':((image_mode==16 || image_mode==15)?'1':'1.77')}",
                onTap: {
                type: "clickEvent"
                },
                children: [
                {
                id: "VideoPlaceholder",
                name: "VideoPlaceholder",
                width: "match_parent",
                ratio: "${image_mode==5?'1.77':'1'}",
                layoutGravity: "center",
                visibility: "${image_mode==15||image_mode==5? 'visible':'gone'}",
                coverSrc: "${video.cover_url}",
                src: "${video.video_url}",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "image",
                name: "Image",
                width: "match_parent",
                ratio: "${image_mode==16?'1':'1.77'}",
                layoutGravity: "center",
                visibility: "${image_mode!=15&&image_mode!=5? 'visible':'gone'}",
                src: "${image[0].url}",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "logo_container",
                name: "FlexLayout",
                width: "85",
                height: "wrap_content",
                flexDirection: "row",
                layoutGravity: "left|top",
                marginLeft: "17",
                marginTop: "12",
                onTap: {
                type: "clickEvent"
                },
                children: [
                {
                id: "ad_logo",
                name: "Image",
                width: "40",
                height: "17",
                alignSelf: "center",
                flexShrink: "0",
                src: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png",
                scaleType: "fitXY",
                visibility: "${adx_name==null||adx_name==''?'visible':'gone'}",
                onTap: {
                type: "openPolicy"
                }
                },
                {
                id: "adx_logo",
                name: "Text",
                width: "wrap_content",
                height: "17",
                alignSelf: "center",
                flexShrink: "0",
                background: "#1F161823",
                visibility: "${adx_name==null||adx_name==''?'gone':'visible'}",
                textSize: "8",
                text: "${adx_name}",
                textColor: "#BFFFFFFF",
                textAlign: "center",
                borderRadius: "3",
                padding: "2"
                },
                {
                id: "mute_image",
                name: "Image",
                width: "30",
                height: "30",
                marginLeft: "15",
                padding: "7",
                flexShrink: "0",
                scaleType: "fitXY",
                background: "#00222435",
                visibility: "${image_mode!=15&&image_mode!=5? 'gone':'visible'}",
                src: "${setting.voice_control == true ? 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png' : 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png'}",
                onTap: {
                type: "muteVideo",
                video_control: "1",
                muteSrc: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png",
                unmuteSrc: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png"
                }
                }
                ]
                },
                {
                id: "dislike",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "反馈",
                marginRight: "16",
                marginTop: "12",
                paddingLeft: "8",
                paddingRight: "8",
                paddingTop: "5",
                paddingBottom: "5",
                layoutGravity: "right|top",
                textColor: "#ffffff",
                background: "#1F000000",
                textAlign: "center",
                textSize: "14",
                borderRadius: "14",
                maxLines: "1",
                onTap: {
                type: "dislike"
                }
                }
                ]
                },
                {
                id: "ad_title_text",
                name: "Text",
                width: "match_parent",
                height: "wrap_content",
                marginTop: "16",
                marginLeft: "16",
                marginRight: "16",
                text: "${title}",
                textColor: "#303030",
                textSize: "18",
                textStyle: "bold",
                maxLines: "2",
                ellipsize: "end",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "line_layout",
                name: "Image",
                width: "match_parent",
                height: "1",
                background: "#16303030",
                marginLeft: "16",
                marginRight: "16",
                marginTop: "16",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "top_container",
                name: "FlexLayout",
                width: "match_parent",
                height: "wrap_content",
                marginTop: "16",
                marginLeft: "16",
                marginRight: "16",
                flexDirection: "row",
                onTap: {
                type: "clickEvent"
                },
                children: [
                {
                id: "card_icon",
                name: "Image",
                width: "32",
                height: "32",
                flexShrink: "0",
                borderRadius: "6",
                alignSelf: "center",
                src: "${icon.url}",
                scaleType: "fitXY",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "bottom_text_container",
                name: "FlexLayout",
                width: "match_parent",
                height: "wrap_content",
                flexDirection: "column",
                marginLeft: "10",
                justifyContent: "space_between",
                onTap: {
                type: "clickEvent"
                },
                children: [
                {
                id: "card_title_text",
                name: "Text",
                width: "match_parent",
                height: "wrap_content",
                text: "${source==null||source==''?app.app_name:source}",
                textColor: "#303030",
                textStyle: "bold",
                textSize: "16",
                ellipsize: "end",
                maxLines: "1",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "card_content_text",
                name: "Text",
                width: "match_parent",
                height: "wrap_content",
                text: "${description}",
                textColor: "#66303030",
                textSize: "14",
                maxLine: "2",
                ellipsize: "end",
                onTap: {
                type: "clickEvent"
                }
                }
                ]
                }
                ]
                },
                {
                id: "download_btn",
                name: "Text",
                width: "match_parent",
                height: "44",
                background: "#FA6725",
                marginTop: "8",
                marginBottom: "20",
                marginLeft: "16",
                marginRight: "16",
                text: "${button_text==null||button_text==''?'查看详情':button_text}",
                textAlign: "center",
                textColor: "#ffffff",
                borderRadius: "22",
                textSize: "16",
                onTap: {
                type: "clickEvent"
                }
                }
                ]
                }
                }""";
        // Written with quoted keys. The root row is transparent (alpha 0), whereas
        // flexTemplates[1] and [2] use white. The 138-wide media box at ratio 1.52 comes first,
        // and 138 / 1.52 is about 91. Its image, video and play-button nodes follow the same
        // availability, scaleType and pause/play chain as keys[3], under ids ending in 0a961a. The
        // text column grows and shrinks by 2 and holds the source-or-app name, the title
        // ellipsized at width 200, and a row with the button text and a close image 25 from the
        // right. The button text has no fallback.
        flexTemplates[0] = """
                {
                  "template_info": {
                    "sdk_version": "2.0.0"
                  },
                  "main_template": {
                    "flexDirection": "row",
                    "width": "match_parent",
                    "height": "wrap_content",
                    "flexWrap": "nowrap",
                    "justifyContent": "space_around",
                    "alignItems": "flex_start",
                    "paddingTop": 16,
                    "paddingLeft": 16,
                    "paddingBottom": 16,
                    "paddingRight": 16,
                    "borderWidth": 0,
                    "background": "rgba(255, 255, 255, 0)",
                    "id": "root",
                    "name": "FlexLayout",
                    "children": [
                      {
                        "width": 138,
                        "ratio": 1.52,
                        "borderColor": "#000000",
                        "borderWidth": 0,
                        "background": "transparent",
                        "scaleType": "centerInside",
                        "id": "0a961a",
                        "name": "FrameLayout",
                        "children": [
                          {
                            "width": "match_parent",
                            "height": "match_parent",
                            "src": "${image[0].url}",
                            "availability": "${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'available' : 'unavailable'}",
                            "scaleType": "${image_mode == 131 || image_mode == 2 || image_mode == 4 ? 'fitCenter' : 'centerCrop'}",
                            "isBgGaussianBlur": true,
                            "id": "videoImageBudgetImage_0a961a",
                            "name": "Image"
                          },
                          {
                            "width": "match_parent",
                            "height": "match_parent",
                            "availability": "${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50 || image_mode == 166) ? 'available' : 'unavailable'}",
                            "src": "${video.video_url}",
                            "coverSrc": "${image[0].url}",
                            "id": "VideoPlaceholder",
                            "name": "VideoPlaceholder",
                            "onTap": {
                              "type": "pauseVideo",
                              "success": {
                                "type": "onShow",
                                "nodeId": "convertViewShowPlayButtonFrame_0a961a"
                              }
                            }
                          },
                          {
                            "layoutGravity": "bottom|right",
                            "width": 44,
                            "height": 15,
                            "scaleType": "fitCenter",
                            "flexShrink": 1,
                            "src": "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png",
                            "id": "5d6729",
                            "name": "Image",
                            "onTap": {
                              "type": "openPolicy"
                            }
                          },
                          {
                            "background": "#60000000",
                            "visibility": "gone",
                            "width": "match_parent",
                            "height": "match_parent",
                            "id": "convertViewShowPlayButtonFrame_0a961a",
                            "name": "FrameLayout",
                            "children": [
                              {
                                "width": 50,
                                "height": 50,
                                "src": "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_play.png",
                                "scaleType": "fitCenter",
                                "layoutGravity": "center",
                                "id": "convertViewShowPlayButton_0a961a",
                                "name": "Image"
                              }
                            ],
                            "onTap": {
                              "type": "playVideo",
                              "success": {
                                "type": "onDismiss",
                                "nodeId": "convertViewShowPlayButtonFrame_0a961a"
                              }
                            }
                          }
                        ],
                        "onTap": {
                          "type": "clickEvent"
                        }
                      },
                      {
                        "flexDirection": "column",
                        "width": "match_parent",
                        "height": "wrap_content",
                        "flexWrap": "nowrap",
                        "justifyContent": "flex_start",
                        "alignItems": "space_between",
                        "borderColor": "#000000",
                        "borderWidth": 0,
                        "background": "transparent",
                        "flexGrow": 2,
                        "flexShrink": 2,
                        "id": "4a0d34",
                        "name": "FlexLayout",
                        "children": [
                          {
                            "width": "wrap_content",
                            "height": "wrap_content",
                            "marginTop": 2,
                            "marginLeft": 12,
                            "marginBottom": 4,
                            "paddingTop": 2,
                            "paddingBottom": 2,
                            "paddingRight": 2,
                            "borderColor": "#000000",
                            "borderWidth": 0,
                            "background": "transparent",
                            "textSize": 15,
                            "textColor": "rgba(0, 0, 0, 1)",
                            "textAlign": "left",
                            "lines": 1,
                            "maxLines": 1,
                            "text": "${source != null && source != '' ? source : app.app_name}",
                            "id": "39ac2b",
                            "name": "Text",
                            "onTap": {
                              "type": "clickEvent"
                            }
                          },
                          {
                            "width": "200",
                            "height": "wrap_content",
                            "marginLeft": 12,
                            "marginBottom": 19,
                            "borderColor": "#000000",
                            "borderWidth": 0,
                            "background": "transparent",
                            "textSize": 12,
                            "textColor": "rgba(22, 24, 35, 0.34)",
                            "textAlign": "left",
                            "lines": 1,
                            "maxLines": 1,
                            "ellipsize": "end",
                            "text": "${title}",
                            "textStyle": "bold",
                            "id": "727088",
                            "name": "Text",
                            "onTap": {
                              "type": "clickEvent"
                            }
                          },
                          {
                            "flexDirection": "row",
                            "flexWrap": "nowrap",
                            "alignItems": "flex_start",
                            "justifyContent": "space_between",
                            "width": "match_parent",
                            "height": "wrap_content",
                            "id": "virtualRowFlexLayout_4a0d34",
                            "name": "FlexLayout",
                            "children": [
                              {
                                "width": "wrap_content",
                                "height": "wrap_content",
                                "marginLeft": 12,
                                "paddingTop": 4,
                                "paddingLeft": 4,
                                "paddingBottom": 4,
                                "paddingRight": 4,
                                "borderColor": "#1A73E8",
                                "borderWidth": 1,
                                "borderRadius": 2,
                                "background": "transparent",
                                "textSize": 12,
                                "textColor": "#1A73E8",
                                "textAlign": "center",
                                "lines": 1,
                                "maxLines": 1,
                                "text": "${button_text}",
                                "flexGrow": 0,
                                "flexShrink": 2,
                                "id": "771901",
                                "name": "Text",
                                "onTap": {
                                  "type": "clickEvent"
                                }
                              },
                              {
                                "width": 11,
                                "height": 11,
                                "marginRight": 25,
                                "src": "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_close_gray.png",
                                "scaleType": "fitCenter",
                                "id": "c2d888",
                                "alignSelf": "center",
                                "name": "Image",
                                "onTap": {
                                  "type": "dislike"
                                }
                              }
                            ]
                          }
                        ],
                        "onTap": {
                          "type": "clickEvent"
                        }
                      }
                    ],
                    "onTap": {
                      "type": "clickEvent"
                    }
                  }
                }""";
        // Same media box as flexTemplates[0], with ids ending in 6cf38b and a white root. The text
        // column holds only the title, whose marginBottom of 53 pushes the row below it down,
        // followed by a space_between row with the source-or-app name on the left and an 11-by-11
        // close image on the right. This layout has no button node. buildTemplate returns the same
        // layout inline for index 4, with the same ids and values.
        flexTemplates[1] = """
                {
                  "template_info": {
                    "sdk_version": "2.0.0"
                  },
                  "main_template": {
                    "flexDirection": "row",
                    "width": "match_parent",
                    "height": "wrap_content",
                    "flexWrap": "nowrap",
                    "justifyContent": "space_around",
                    "alignItems": "flex_start",
                    "paddingTop": 16,
                    "paddingLeft": 16,
                    "paddingBottom": 16,
                    "paddingRight": 16,
                    "borderWidth": 0,
                    "background": "#ffffff",
                    "id": "root",
                    "name": "FlexLayout",
                    "children": [
                      {
                        "width": 138,
                        "ratio": 1.52,
                        "borderColor": "#000000",
                        "borderWidth": 0,
                        "background": "transparent",
                        "scaleType": "centerInside",
                        "id": "6cf38b",
                        "name": "FrameLayout",
                        "children": [
                          {
                            "width": "match_parent",
                            "height": "match_parent",
                            "src": "${image[0].url}",
                            "availability": "${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'available' : 'unavailable'}",
                            "scaleType": "${image_mode == 131 || image_mode == 2 || image_mode == 4 ? 'fitCenter' : 'centerCrop'}",
                            "isBgGaussianBlur": true,
                            "id": "videoImageBudgetImage_6cf38b",
                            "name": "Image"
                          },
                          {
                            "width": "match_parent",
                            "height": "match_parent",
                            "availability": "${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50 || image_mode == 166) ? 'available' : 'unavailable'}",
                            "src": "${video.video_url}",
                            "coverSrc": "${image[0].url}",
                            "id": "VideoPlaceholder",
                            "name": "VideoPlaceholder",
                            "onTap": {
                              "type": "pauseVideo",
                              "success": {
                                "type": "onShow",
                                "nodeId": "convertViewShowPlayButtonFrame_6cf38b"
                              }
                            }
                          },
                          {
                            "layoutGravity": "bottom|right",
                            "width": 44,
                            "height": 15,
                            "scaleType": "fitCenter",
                            "flexShrink": 1,
                            "src": "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png",
                            "id": "5b5076",
                            "name": "Image",
                            "onTap": {
                              "type": "openPolicy"
                            }
                          },
                          {
                            "background": "#60000000",
                            "visibility": "gone",
                            "width": "match_parent",
                            "height": "match_parent",
                            "id": "convertViewShowPlayButtonFrame_6cf38b",
                            "name": "FrameLayout",
                            "children": [
                              {
                                "width": 50,
                                "height": 50,
                                "src": "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_play.png",
                                "scaleType": "fitCenter",
                                "layoutGravity": "center",
                                "id": "convertViewShowPlayButton_6cf38b",
                                "name": "Image"
                              }
                            ],
                            "onTap": {
                              "type": "playVideo",
                              "success": {
                                "type": "onDismiss",
                                "nodeId": "convertViewShowPlayButtonFrame_6cf38b"
                              }
                            }
                          }
                        ],
                        "onTap": {
                          "type": "clickEvent"
                        }
                      },
                      {
                        "flexDirection": "column",
                        "width": "match_parent",
                        "height": "wrap_content",
                        "flexWrap": "nowrap",
                        "justifyContent": "flex_start",
                        "alignItems": "flex_start",
                        "borderColor": "#000000",
                        "borderWidth": 0,
                        "background": "transparent",
                        "flexGrow": 2,
                        "flexShrink": 2,
                        "id": "6e715c",
                        "name": "FlexLayout",
                        "children": [
                          {
                            "width": "wrap_content",
                            "height": "wrap_content",
                            "marginLeft": 23,
                            "marginBottom": 53,
                            "borderColor": "#000000",
                            "borderWidth": 0,
                            "background": "transparent",
                            "textSize": 15,
                            "textColor": "#222222",
                            "textAlign": "left",
                            "lines": 1,
                            "maxLines": 1,
                            "textStyle": "bold",
                            "ellipsize": "end",
                            "text": "${title}",
                            "id": "bd5cfc",
                            "name": "Text",
                            "onTap": {
                              "type": "clickEvent"
                            }
                          },
                          {
                            "flexDirection": "row",
                            "flexWrap": "nowrap",
                            "alignItems": "flex_start",
                            "justifyContent": "space_between",
                            "width": "match_parent",
                            "height": "wrap_content",
                            "id": "virtualRowFlexLayout_6e715c",
                            "name": "FlexLayout",
                            "children": [
                              {
                                "width": "wrap_content",
                                "height": "wrap_content",
                                "marginLeft": 23,
                                "paddingTop": 2,
                                "paddingLeft": 2,
                                "paddingBottom": 2,
                                "paddingRight": 2,
                                "borderColor": "#000000",
                                "borderWidth": 0,
                                "background": "transparent",
                                "textSize": 13,
                                "textColor": "#999999",
                                "textAlign": "left",
                                "lines": 1,
                                "maxLines": 1,
                                "text": "${source != null && source != '' ? source : app.app_name}",
                                "flexGrow": 0,
                                "flexShrink": 0,
                                "id": "e5a85b",
                                "name": "Text",
                                "h5_convertSource": "origin(e5a85b)(source)",
                                "onTap": {
                                  "type": "clickEvent"
                                }
                              },
                              {
                                "width": 11,
                                "height": 11,
                                "src": "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_close_gray.png",
                                "scaleType": "fitXY",
                                "flexShrink": "0",
                                "id": "c4df7f",
                                "name": "Image",
                                "alignSelf": "center",
                                "onTap": {
                                  "type": "dislike"
                                }
                              }
                            ]
                          }
                        ],
                        "onTap": {
                          "type": "clickEvent"
                        }
                      }
                    ],
                    "onTap": {
                      "type": "clickEvent"
                    }
                  }
                }""";
        // Lists the text column before the media box, so the media sits on the right. The media
        // keeps its 138 width because of flexShrink 0, while the column grows and shrinks by 2 to
        // take the rest of the row. The column has a fixed height of 90 and uses space_between, so
        // the title stays at the top and the source row at the bottom. The image always uses
        // centerCrop, and the video node has no coverSrc. buildTemplate's default return uses this
        // layout, written with escaped newlines instead of a text block.
        flexTemplates[2] = """
                {
                template_info: {
                sdk_version: "2.0.0"
                },
                main_template: {
                flexDirection: "row",
                width: "match_parent",
                height: "wrap_content",
                flexWrap: "nowrap",
                justifyContent: "space_around",
                alignItems: "flex_start",
                paddingTop: 16,
                paddingLeft: 16,
                paddingBottom: 16,
                paddingRight: 16,
                borderWidth: 0,
                background: "#ffffff",
                id: "root",
                name: "FlexLayout",
                children: [
                {
                flexDirection: "column",
                width: "match_parent",
                height: "90",
                flexWrap: "nowrap",
                justifyContent: "space_between",
                alignItems: "flex_start",
                borderColor: "#000000",
                borderWidth: 0,
                background: "transparent",
                flexGrow: 2,
                flexShrink: 2,
                id: "c54c94",
                name: "FlexLayout",
                children: [
                {
                width: "match_parent",
                height: "wrap_content",
                marginRight: 23,
                borderColor: "#000000",
                borderWidth: 0,
                background: "transparent",
                textSize: 15,
                textColor: "#222222",
                textAlign: "left",
                lines: 1,
                maxLines: 1,
                text: "${title}",
                id: "b0040a",
                name: "Text",
                ellipsize: "end",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                flexDirection: "row",
                flexWrap: "nowrap",
                alignItems: "flex_start",
                justifyContent: "space_between",
                width: "match_parent",
                height: "wrap_content",
                id: "virtualRowFlexLayout_c54c94",
                alginItems: "center",
                name: "FlexLayout",
                children: [
                {
                width: "154",
                height: "wrap_content",
                paddingTop: 2,
                paddingLeft: 2,
                paddingBottom: 2,
                paddingRight: 0,
                borderColor: "#000000",
                borderWidth: 0,
                ellipsize: "end",
                background: "transparent",
                textSize: 13,
                textColor: "#999999",
                textAlign: "left",
                lines: 1,
                maxLines: 1,
                text: "${source != null&&source!='' ? source : app.app_name}",
                flexGrow: 2,
                flexShrink: 0,
                id: "e6997a",
                name: "Text",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                width: 15,
                height: 11,
                marginRight: 23,
                paddingTop: 2,
                paddingLeft: 4,
                paddingBottom: 2,
                paddingRight: 4,
                borderColor: "rgba(255, 255, 255, 0.2)",
                borderWidth: 1,
                borderRadius: 8,
                background: "transparent",
                textSize: 10,
                textColor: "rgba(22, 24, 35, 0.34)",
                textAlign: "center",
                lines: 2,
                flexShrink: "0",
                maxLines: 2,
                src: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_close_gray.png",
                id: "0f9ce8",
                name: "Image",
                onTap: {
                type: "dislike"
                }
                }
                ]
                }
                ],
                onTap: {
                type: "clickEvent"
                }
                },
                {
                width: 138,
                ratio: 1.52,
                borderColor: "#000000",
                borderWidth: 0,
                background: "transparent",
                scaleType: "centerInside",
                id: "0e525b",
                flexShrink: "0",
                name: "FrameLayout",
                children: [
                {
                width: "match_parent",
                height: "match_parent",
                src: "${image[0].url}",
                availability: "${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'available':'unavailable'}",
                scaleType: "centerCrop",
                isBgGaussianBlur: true,
                id: "videoImageBudgetImage_0e525b",
                name: "Image"
                },
                {
                width: "match_parent",
                height: "match_parent",
                availability: "${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50 || image_mode == 166) ? 'available':'unavailable'}",
                src: "${video.video_url}",
                id: "VideoPlaceholder",
                name: "VideoPlaceholder",
                onTap: {
                type: "pauseVideo",
                success: {
                type: "onShow",
                nodeId: "convertViewShowPlayButtonFrame_0e525b"
                }
                }
                },
                {
                id: "6d716b",
                name: "Image",
                width: "44",
                height: "15",
                marginBottom: 0,
                marginRight: 0,
                paddingTop: 0,
                paddingBottom: 0,
                layoutGravity: "bottom|right",
                scaleType: "fitXY",
                src: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png",
                flexShrink: "1",
                onTap: {
                type: "openPolicy"
                }
                },
                {
                background: "#60000000",
                visibility: "gone",
                width: "match_parent",
                height: "match_parent",
                id: "convertViewShowPlayButtonFrame_0e525b",
                name: "FrameLayout",
                children: [
                {
                width: 50,
                height: 50,
                src: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_play.png",
                scaleType: "fitCenter",
                layoutGravity: "center",
                id: "convertViewShowPlayButton_0e525b",
                name: "Image"
                }
                ],
                onTap: {
                type: "playVideo",
                success: {
                type: "onDismiss",
                nodeId: "convertViewShowPlayButtonFrame_0e525b"
                }
                }
                }
                ],
                onTap: {
                type: "clickEvent"
                }
                }
                ],
                onTap: {
                type: "clickEvent"
                }
                }
                }""";
        // The video plays live_ad.live_feed_url when image_mode is 166 and video.video_url
        // otherwise, and shop_image switches between the live avatar and icon.url on the same
        // test. The center button, 150 by 50 and 160 above the bottom, stacks an outer ring, an
        // inner fill and a fixed label. After 2000 ms the ring scales 0.96 to 1 and fades 0 to 0.2
        // over 500 ms. The fill shrinks 1 to 0.96 over 1000 ms from 2000 ms, and grows 0.96 to 1
        // over 500 ms from 2500 ms. All of these loop infinitely.
        liveTemplates[0] = """
                {
                template_info: {
                sdk_version: "2.0.0"
                },
                main_template: {
                id: "ad_content",
                name: "FrameLayout",
                width: "match_parent",
                ratio: "0.56",
                marginLeft: "12",
                marginRight: "12",
                marginTop: "12",
                borderRadius: "6",
                onTap: {
                type: "clickEvent"
                },
                children: [
                {
                id: "VideoPlaceholder",
                name: "VideoPlaceholder",
                width: "match_parent",
                ratio: "0.56",
                src: "${image_mode==166?live_ad.live_feed_url : video.video_url}",
                gravity: "center",
                onTap: {
                type: "clickEvent"
                }
                },
                {
                id: "top_bar",
                name: "FlexLayout",
                width: "match_parent",
                height: "wrap_content",
                flexDirection: "row",
                justifyContent: "space_between",
                marginTop: "12",
                onTap: {
                type: "clickEvent"
                },
                children: [
                {
                id: "mute_image",
                name: "Image",
                width: "30",
                height: "30",
                padding: "7",
                src: "${setting.voice_control == true ? 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png' : 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png'}",
                scaleType: "fitXY",
                marginLeft: "12",
                onTap: {
                type: "muteVideo",
                video_control: "1",
                muteSrc: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png",
                unmuteSrc: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png"
                }
                },
                {
                id: "feedback",
                name: "Text",
                text: "反馈",
                textSize: "12",
                textColor: "#FFFFFF",
                width: "wrap_content",
                height: "wrap_content",
                paddingLeft: "8",
                paddingRight: "8",
                paddingTop: "5",
                paddingBottom: "5",
                background: "#50000000",
                textAlign: "center",
                borderRadius: "13",
                marginRight: "12",
                onTap: {
                type: "dislike"
                }
                }
                ]
                },
                {
                id: "center_button_container",
                name: "FrameLayout",
                width: "150",
                height: "50",
                layoutGravity: "bottom|center_horizontal",
                marginBottom: "160",
                onTap: {
                type: "clickEvent"
                },
                children: [
                {
                id: "center_outer_button_bg",
                name: "Image",
                width: "150",
                height: "50",
                layoutGravity: "center",
                paddingLeft: "5",
                paddingRight: "5",
                paddingTop: "5",
                paddingBottom: "5",
                background: "#00ffffff",
                borderRadius: "25",
                borderWidth: "1",
                borderColor: "#33FFFFFF",
                animatorSet: {
                ordering: "together",
                animators: [
                {
                duration: "500",
                loop: "infinite",
                loopMode: "normal",
                startDelay: "2000",
                type: "scaleX",
                valueFrom: "0.96",
                valueTo: "1",
                interpolator: "decelerate"
                },
                {
                duration: "500",
                loop: "infinite",
                loopMode: "normal",
                startDelay: "2000",
                type: "scaleY",
                valueFrom: "0.96",
                valueTo: "1",
                interpolator: "decelerate"
                },
                {
                duration: "500",
                loop: "infinite",
                loopMode: "normal",
                startDelay: "2000",
                type: "alpha",
                valueFrom: "0",
                valueTo: "0.2",
                interpolator: "decelerate"
                }
                ]
                }
                },
                {
                id: "center_inline_button_bg",
                name: "Image",
                width: "140",
                height: "40",
                layoutGravity: "center",
                background: "#33000000",
                paddingLeft: "20",
                paddingRight: "20",
                paddingTop: "10",
                paddingBottom: "10",
                borderRadius: "20",
                borderWidth: "1",
                borderColor: "#66FFFFFF",
                animatorSet: {
                ordering: "together",
                animators: [
                {
                duration: "1000",
                loop: "infinite",
                loopMode: "normal",
                startDelay: "2000",
                type: "scaleX",
                valueFrom: "1",
                valueTo: "0.96",
                interpolator: "decelerate"
                },
                {
                duration: "1000",
                loop: "infinite",
                loopMode: "normal",
                startDelay: "2000",
                type: "scaleY",
                valueFrom: "1",
                valueTo: "0.96",
                interpolator: "decelerate"
                },
                {
                duration: "500",
                loop: "infinite",
                loopMode: "normal",
                startDelay: "2500",
                type: "scaleX",
                valueFrom: "0.96",
                valueTo: "1",
                interpolator: "decelerate"
                },
                {
                duration: "500",
                loop: "infinite",
                loopMode: "normal",
                startDelay: "2500",
                type: "scaleY",
                valueFrom: "0.96",
                valueTo: "1",
                interpolator: "decelerate"
                }
                ]
                }
                },
                {
                id: "center_button",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "点击进入直播间",
                textColor: "#FFFFFF",
                textSize: "16",
                textStyle: "bold",
                background: "#00ffffff",
                layoutGravity: "center",
                onTap: {
                type: "clickEvent"
                }
                }
                ]
                },
                {
                id: "download_bar",
                name: "FlexLayout",
                width: "match_parent",
                height: "60",
                marginBottom: "20",
                marginLeft: "16",
                marginRight: "16",
                flexDirection: "row",
                justifyContent: "flex_start",
                layoutGravity: "left|bottom",
                background: "#80000000",
                borderRadius: "6",
                onTap: {
                type: "clickEvent"
                },
                children: [
                {
                id: "shop_image",
                name: "Image",
                width: "34",
                height: "34",
                scaleType: "fitXY",
                src: "${image_mode==166 ? tpl_info.dynamic_creative.live_room_data.avata_url:icon.url}",
                borderRadius: "17",
                marginLeft: "8",
                flexShrink: "0",
                alignSelf: "center"
                },
                {
                id: "text_container",
                name: "FlexLayout",
                width: "match_parent",
                height: "34",
                marginLeft: "10",
                marginRight: "10",
                flexDirection: "column",
                flexShrink: "2",
                flexGrow: "2",
                alignSelf: "center",
                justifyContent: "space_between",
                children: [
                {
                id: "title_container",
                name: "FlexLayout",
                width: "wrap_content",
                height: "wrap_content",
                flexDirection: "row",
                children: [
                {
                id: "title",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                flexShrink: "2",
                text: "${tpl_info.dynamic_creative.live_room_data.author_nickname==null||tpl_info.dynamic_creative.live_room_data.author_nickname==''?(source==null||source==''?(app.app_name==null||app.app_name==''?'来自抖音':app.app_name):source):tpl_info.dynamic_creative.live_room_data.author_nickname}",
                textColor: "#FFFFFF",
                textSize: "14",
                textStyle: "bold",
                ellipsize: "end",
                maxLines: "1"
                },
                {
                id: "ad_logo",
                name: "Image",
                width: "40",
                height: "17",
                alignSelf: "center",
                marginLeft: "10",
                visibility: "${adx_name==null||adx_name==''?'visible':'gone'}",
                flexShrink: "0",
                src: "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png",
                scaleType: "fitXY",
                onTap: {
                type: "openPolicy"
                }
                },
                {
                id: "adx_logo",
                name: "Text",
                width: "wrap_content",
                height: "17",
                alignSelf: "center",
                flexShrink: "0",
                background: "#1F161823",
                marginLeft: "10",
                visibility: "${adx_name==null||adx_name==''?'gone':'visible'}",
                textSize: "8",
                text: "${adx_name}",
                textColor: "#BFFFFFFF",
                textAlign: "center",
                borderRadius: "3",
                padding: "2"
                }
                ]
                },
                {
                id: "detail",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                text: "${live_ad.live_watch_count==null||live_ad.live_watch_count==''?title:((live_ad.live_watch_count<0 ? app.comment_num:(live_ad.live_watch_count < 10000 ? live_ad.live_watch_count : ((live_ad.live_watch_count/10000))+'w+'))+'人在看直播 ·来自抖音')}",
                textColor: "#e5FFFFFF",
                textSize: "10",
                textStyle: "bold",
                ellipsize: "end",
                maxLines: "1",
                onTap: {
                type: "clickEvent"
                }
                }
                ]
                },
                {
                id: "buy_button",
                name: "Text",
                width: "wrap_content",
                height: "wrap_content",
                paddingLeft: "12",
                paddingRight: "12",
                paddingTop: "6",
                paddingBottom: "6",
                borderRadius: "13",
                background: "#FA6725",
                text: "${button_text!=null&&button_text!=''?button_text:'立即查看'}",
                textAlign: "center",
                textColor: "#FFFFFF",
                textSize: "12",
                maxLines: "1",
                flexShrink: "0",
                textStyle: "bold",
                marginRight: "12",
                alignSelf: "center",
                onTap: {
                type: "clickEvent"
                }
                }
                ]
                }
                ]
                }
                }""";
        // Differs from liveTemplates[0] in several ways: radius 12, a center button 190 rather
        // than 160 above the bottom to clear the taller column-based bar, and a title that always
        // appends a fixed suffix to author_nickname with no fallback chain. download_card is gone
        // when coupon is null or has_coupon is false. Otherwise it shows a currency sign, then
        // coupon.amount, then a threshold line built by wrapping threshold in two fixed literals
        // (threshold 100 puts 100 between them), then an expiry line prefixed by a literal, and
        // finally coupon.button_text on the right.
        liveTemplates[1] = """
                {
                  "template_info": {
                    "sdk_version": "2.0.0"
                  },
                  "main_template": {
                    "id": "ad_content",
                    "name": "FrameLayout",
                    "width": "match_parent",
                    "ratio": "0.56",
                    "marginLeft": "12",
                    "marginRight": "12",
                    "marginTop": "12",
                    "borderRadius": "12",
                    "onTap": {
                      "type": "clickEvent"
                    },
                    "children": [
                      {
                        "id": "VideoPlaceholder",
                        "name": "VideoPlaceholder",
                        "width": "match_parent",
                        "ratio": "0.56",
                        "src": "${image_mode==166?live_ad.live_feed_url : video.video_url}",
                        "gravity": "center",
                        "onTap": {
                          "type": "clickEvent"
                        }
                      },
                      {
                        "id": "top_bar",
                        "name": "FlexLayout",
                        "width": "match_parent",
                        "height": "wrap_content",
                        "flexDirection": "row",
                        "justifyContent": "space_between",
                        "marginTop": "12",
                        "children": [
                          {
                            "id": "mute_image",
                            "name": "Image",
                            "width": "30",
                            "height": "30",
                            "padding": "7",
                            "src": "${setting.voice_control == true ? 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png' : 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png'}",
                            "scaleType": "fitXY",
                            "marginLeft": "12",
                            "onTap": {
                              "type": "muteVideo",
                              "video_control": "1",
                              "muteSrc": "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png",
                              "unmuteSrc": "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png"
                            }
                          },
                          {
                            "id": "feedback",
                            "name": "Text",
                            "text": "反馈",
                            "textSize": "12",
                            "textColor": "#FFFFFF",
                            "width": "wrap_content",
                            "height": "wrap_content",
                            "paddingLeft": "8",
                            "paddingRight": "8",
                            "paddingTop": "5",
                            "paddingBottom": "5",
                            "background": "#50000000",
                            "textAlign": "center",
                            "borderRadius": "13",
                            "marginRight": "12",
                            "onTap": {
                              "type": "dislike"
                            }
                          }
                        ]
                      },
                      {
                        "id": "center_button_container",
                        "name": "FrameLayout",
                        "width": "150",
                        "height": "50",
                        "layoutGravity": "bottom|center_horizontal",
                        "marginBottom": "190",
                        "onTap": {
                          "type": "clickEvent"
                        },
                        "children": [
                          {
                            "id": "center_outer_button_bg",
                            "name": "Image",
                            "width": "150",
                            "height": "50",
                            "layoutGravity": "center",
                            "paddingLeft": "5",
                            "paddingRight": "5",
                            "paddingTop": "5",
                            "paddingBottom": "5",
                            "background": "#00ffffff",
                            "borderRadius": "25",
                            "borderWidth": "1",
                            "borderColor": "#33FFFFFF",
                            "animatorSet": {
                              "ordering": "together",
                              "animators": [
                                {
                                  "duration": "500",
                                  "loop": "infinite",
                                  "loopMode": "normal",
                                  "startDelay": "2000",
                                  "type": "scaleX",
                                  "valueFrom": "0.96",
                                  "valueTo": "1",
                                  "interpolator": "decelerate"
                                },
                                {
                                  "duration": "500",
                                  "loop": "infinite",
                                  "loopMode": "normal",
                                  "startDelay": "2000",
                                  "type": "scaleY",
                                  "valueFrom": "0.96",
                                  "valueTo": "1",
                                  "interpolator": "decelerate"
                                },
                                {
                                  "duration": "500",
                                  "loop": "infinite",
                                  "loopMode": "normal",
                                  "startDelay": "2000",
                                  "type": "alpha",
                                  "valueFrom": "0",
                                  "valueTo": "0.2",
                                  "interpolator": "decelerate"
                                }
                              ]
                            }
                          },
                          {
                            "id": "center_inline_button_bg",
                            "name": "Image",
                            "width": "140",
                            "height": "40",
                            "layoutGravity": "center",
                            "background": "#33000000",
                            "paddingLeft": "20",
                            "paddingRight": "20",
                            "paddingTop": "10",
                            "paddingBottom": "10",
                            "borderRadius": "20",
                            "borderWidth": "1",
                            "borderColor": "#66FFFFFF",
                            "animatorSet": {
                              "ordering": "together",
                              "animators": [
                                {
                                  "duration": "1000",
                                  "loop": "infinite",
                                  "loopMode": "normal",
                                  "startDelay": "2000",
                                  "type": "scaleX",
                                  "valueFrom": "1",
                                  "valueTo": "0.96",
                                  "interpolator": "decelerate"
                                },
                                {
                                  "duration": "1000",
                                  "loop": "infinite",
                                  "loopMode": "normal",
                                  "startDelay": "2000",
                                  "type": "scaleY",
                                  "valueFrom": "1",
                                  "valueTo": "0.96",
                                  "interpolator": "decelerate"
                                },
                                {
                                  "duration": "500",
                                  "loop": "infinite",
                                  "loopMode": "normal",
                                  "startDelay": "2500",
                                  "type": "scaleX",
                                  "valueFrom": "0.96",
                                  "valueTo": "1",
                                  "interpolator": "decelerate"
                                },
                                {
                                  "duration": "500",
                                  "loop": "infinite",
                                  "loopMode": "normal",
                                  "startDelay": "2500",
                                  "type": "scaleY",
                                  "valueFrom": "0.96",
                                  "valueTo": "1",
                                  "interpolator": "decelerate"
                                }
                              ]
                            }
                          },
                          {
                            "id": "center_button",
                            "name": "Text",
                            "width": "wrap_content",
                            "height": "wrap_content",
                            "text": "点击进入直播间",
                            "textColor": "#FFFFFF",
                            "textSize": "16",
                            "textStyle": "bold",
                            "background": "#00ffffff",
                            "layoutGravity": "center",
                            "onTap": {
                              "type": "clickEvent"
                            }
                          }
                        ]
                      },
                      {
                        "id": "download_bar",
                        "name": "FlexLayout",
                        "width": "match_parent",
                        "height": "wrap_content",
                        "marginBottom": "20",
                        "marginLeft": "16",
                        "marginRight": "16",
                        "layoutGravity": "bottom",
                        "flexDirection": "column",
                        "justifyContent": "flex_start",
                        "background": "#50000000",
                        "borderRadius": "6",
                        "children": [
                          {
                            "id": "download_title_container",
                            "name": "FlexLayout",
                            "width": "match_parent",
                            "height": "wrap_content",
                            "marginTop": "11",
                            "marginLeft": "11",
                            "marginRight": "11",
                            "flexDirection": "row",
                            "justifyContent": "flex_start",
                            "children": [
                              {
                                "id": "shop_image",
                                "name": "Image",
                                "width": "34",
                                "height": "34",
                                "scaleType": "fitXY",
                                "flexShrink": "0",
                                "src": "${tpl_info.dynamic_creative.live_room_data.avata_url}",
                                "borderRadius": "17",
                                "marginLeft": "8"
                              },
                              {
                                "id": "text_container",
                                "name": "FlexLayout",
                                "width": "match_parent",
                                "height": "wrap_content",
                                "marginLeft": "4",
                                "marginRight": "4",
                                "flexDirection": "row",
                                "flexShrink": "2",
                                "flexGrow": "2",
                                "alignSelf": "center",
                                "children": [
                                  {
                                    "id": "title",
                                    "name": "Text",
                                    "width": "wrap_content",
                                    "height": "wrap_content",
                                    "text": "${tpl_info.dynamic_creative.live_room_data.author_nickname + '官方直播·来自抖音'}",
                                    "textColor": "#FFFFFF",
                                    "textSize": "14",
                                    "textStyle": "bold",
                                    "ellipsize": "end",
                                    "maxLines": "1"
                                  },
                                  {
                                    "id": "ad_logo",
                                    "name": "Image",
                                    "width": "40",
                                    "height": "17",
                                    "alignSelf": "center",
                                    "marginLeft": "10",
                                    "flexShrink": "0",
                                    "visibility": "${adx_name==null||adx_name==''?'visible':'gone'}",
                                    "src": "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png",
                                    "scaleType": "fitXY",
                                    "onTap": {
                                      "type": "openPolicy"
                                    }
                                  },
                                  {
                                    "id": "adx_logo",
                                    "name": "Text",
                                    "width": "wrap_content",
                                    "height": "17",
                                    "alignSelf": "center",
                                    "flexShrink": "0",
                                    "background": "#1F161823",
                                    "marginLeft": "10",
                                    "visibility": "${adx_name==null||adx_name==''?'gone':'visible'}",
                                    "textSize": "8",
                                    "text": "${adx_name}",
                                    "textColor": "#BFFFFFFF",
                                    "textAlign": "center",
                                    "borderRadius": "3",
                                    "padding": "2"
                                  }
                                ]
                              }
                            ]
                          },
                          {
                            "id": "download_card",
                            "name": "FrameLayout",
                            "width": "match_parent",
                            "height": "64",
                            "marginLeft": "11",
                            "marginRight": "11",
                            "marginTop": "11",
                            "marginBottom": "11",
                            "borderRadius": "6",
                            "visibility": "${tpl_info.dynamic_creative.coupon==null||tpl_info.dynamic_creative.coupon.has_coupon==false ? 'gone':'visible'}",
                            "children": [
                              {
                                "id": "coupon_bg",
                                "name": "Image",
                                "width": "match_parent",
                                "height": "64",
                                "scaleType": "fitXY",
                                "src": "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_coupon_bg.png",
                                "gravity": "center"
                              },
                              {
                                "id": "download_card_inner_container",
                                "name": "FlexLayout",
                                "width": "match_parent",
                                "height": "wrap_content",
                                "marginLeft": "16",
                                "marginRight": "16",
                                "flexDirection": "row",
                                "justifyContent": "space_between",
                                "layoutGravity": "center_vertical",
                                "children": [
                                  {
                                    "id": "download_card_left",
                                    "name": "FlexLayout",
                                    "width": "wrap_content",
                                    "height": "wrap_content",
                                    "flexDirection": "row",
                                    "justifyContent": "flex_start",
                                    "children": [
                                      {
                                        "id": "download_card_left_text",
                                        "name": "FlexLayout",
                                        "width": "wrap_content",
                                        "height": "wrap_content",
                                        "flexDirection": "row",
                                        "justifyContent": "flex_start",
                                        "children": [
                                          {
                                            "id": "coupon",
                                            "name": "Text",
                                            "width": "wrap_content",
                                            "height": "wrap_content",
                                            "marginBottom": "5",
                                            "text": "¥",
                                            "textColor": "#FA6725",
                                            "textSize": "14",
                                            "textStyle": "bold",
                                            "maxLines": "1",
                                            "alignSelf": "flex_end"
                                          },
                                          {
                                            "id": "coupon",
                                            "name": "Text",
                                            "width": "wrap_content",
                                            "height": "wrap_content",
                                            "text": "${tpl_info.dynamic_creative.coupon.amount}",
                                            "textColor": "#FA6725",
                                            "textSize": "34",
                                            "textStyle": "bold",
                                            "maxLines": "1"
                                          }
                                        ]
                                      },
                                      {
                                        "id": "card_title_container",
                                        "name": "FlexLayout",
                                        "width": "wrap_content",
                                        "height": "wrap_content",
                                        "marginLeft": "5",
                                        "flexDirection": "column",
                                        "alignSelf": "center",
                                        "children": [
                                          {
                                            "id": "preferential_title",
                                            "name": "Text",
                                            "width": "wrap_content",
                                            "height": "wrap_content",
                                            "text": "${'满'+tpl_info.dynamic_creative.coupon.threshold+'可用'}",
                                            "textColor": "#BF5626",
                                            "textSize": "12",
                                            "textStyle": "bold",
                                            "ellipsize": "end",
                                            "maxLines": "1"
                                          },
                                          {
                                            "id": "ad_validity",
                                            "name": "Text",
                                            "width": "wrap_content",
                                            "height": "wrap_content",
                                            "marginTop": "5",
                                            "text": "${'有效期至'+tpl_info.dynamic_creative.coupon.expire_time}",
                                            "textColor": "#6aBF5626",
                                            "textSize": "10",
                                            "textStyle": "bold",
                                            "textAlign": "center",
                                            "borderWidth": "1",
                                            "borderColor": "#12FFFFFF",
                                            "ellipsize": "end",
                                            "maxLines": "1"
                                          }
                                        ]
                                      }
                                    ]
                                  },
                                  {
                                    "id": "download_text",
                                    "name": "Text",
                                    "width": "wrap_content",
                                    "height": "wrap_content",
                                    "text": "${tpl_info.dynamic_creative.coupon.button_text}",
                                    "textColor": "#FA6725",
                                    "textSize": "14",
                                    "textStyle": "bold",
                                    "marginRight": "10",
                                    "textAlign": "center",
                                    "alignSelf": "center"
                                  }
                                ]
                              }
                            ]
                          }
                        ]
                      }
                    ]
                  }
                }""";
    }

    // Only the index selects the template; the context and mode are ignored here.
    @Override
    public String render(RenderContext context, int mode, int index) {
        // The static arrays are never consulted here. buildTemplate maps the index to one of four
        // inline literals, so render(ctx, 0, 15) returns the video-card layout that
        // compactTemplates[0] also describes, and render(ctx, 0, 0) returns the row layout of
        // flexTemplates[2], not keys[0].
        return buildTemplate(index);
    }

   // Returns the dynamic layout template (JSON-like) for the given ad style.
   private String buildTemplate( int i ) {
      // The starting value of s is the default template, returned for every index the branches
      // below do not claim. Examples are 0, 1, 6, 14, 17 and negative numbers. Its content has the
      // same layout as flexTemplates[2], written with \n escapes and no indentation, and it ends
      // at the final brace with no trailing newline. Indexes 2, 3, 5 and 16 replace it further
      // down, so this value is never returned for them.
      String s = "{\ntemplate_info: {\nsdk_version: \"2.0.0\"\n},\nmain_template: {\nflexDirection: \"row\",\nwidth: \"match_parent\",\nheight: \"wrap_content\",\nflexWrap: \"nowrap\",\njustifyContent: \"space_around\",\nalignItems: \"flex_start\",\npaddingTop: 16,\npaddingLeft: 16,\npaddingBottom: 16,\npaddingRight: 16,\nborderWidth: 0,\nbackground: \"#ffffff\",\nid: \"root\",\nname: \"FlexLayout\",\nchildren: [\n{\nflexDirection: \"column\",\nwidth: \"match_parent\",\nheight: \"90\",\nflexWrap: \"nowrap\",\njustifyContent: \"space_between\",\nalignItems: \"flex_start\",\nborderColor: \"#000000\",\nborderWidth: 0,\nbackground: \"transparent\",\nflexGrow: 2,\nflexShrink: 2,\nid: \"c54c94\",\nname: \"FlexLayout\",\nchildren: [\n{\nwidth: \"match_parent\",\nheight: \"wrap_content\",\nmarginRight: 23,\nborderColor: \"#000000\",\nborderWidth: 0,\nbackground: \"transparent\",\ntextSize: 15,\ntextColor: \"#222222\",\ntextAlign: \"left\",\nlines: 1,\nmaxLines: 1,\ntext: \"${title}\",\nid: \"b0040a\",\nname: \"Text\",\nellipsize: \"end\",\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nflexDirection: \"row\",\nflexWrap: \"nowrap\",\nalignItems: \"flex_start\",\njustifyContent: \"space_between\",\nwidth: \"match_parent\",\nheight: \"wrap_content\",\nid: \"virtualRowFlexLayout_c54c94\",\nalginItems: \"center\",\nname: \"FlexLayout\",\nchildren: [\n{\nwidth: \"154\",\nheight: \"wrap_content\",\npaddingTop: 2,\npaddingLeft: 2,\npaddingBottom: 2,\npaddingRight: 0,\nborderColor: \"#000000\",\nborderWidth: 0,\nellipsize: \"end\",\nbackground: \"transparent\",\ntextSize: 13,\ntextColor: \"#999999\",\ntextAlign: \"left\",\nlines: 1,\nmaxLines: 1,\ntext: \"${source != null&&source!='' ? source : app.app_name}\",\nflexGrow: 2,\nflexShrink: 0,\nid: \"e6997a\",\nname: \"Text\",\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nwidth: 15,\nheight: 11,\nmarginRight: 23,\npaddingTop: 2,\npaddingLeft: 4,\npaddingBottom: 2,\npaddingRight: 4,\nborderColor: \"rgba(255, 255, 255, 0.2)\",\nborderWidth: 1,\nborderRadius: 8,\nbackground: \"transparent\",\ntextSize: 10,\ntextColor: \"rgba(22, 24, 35, 0.34)\",\ntextAlign: \"center\",\nlines: 2,\nflexShrink: \"0\",\nmaxLines: 2,\nsrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_close_gray.png\",\nid: \"0f9ce8\",\nname: \"Image\",\nonTap: {\ntype: \"dislike\"\n}\n}\n]\n}\n],\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nwidth: 138,\nratio: 1.52,\nborderColor: \"#000000\",\nborderWidth: 0,\nbackground: \"transparent\",\nscaleType: \"centerInside\",\nid: \"0e525b\",\nflexShrink: \"0\",\nname: \"FrameLayout\",\nchildren: [\n{\nwidth: \"match_parent\",\nheight: \"match_parent\",\nsrc: \"${image[0].url}\",\navailability: \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'available':'unavailable'}\",\nscaleType: \"centerCrop\",\nisBgGaussianBlur: true,\nid: \"videoImageBudgetImage_0e525b\",\nname: \"Image\"\n},\n{\nwidth: \"match_parent\",\nheight: \"match_parent\",\navailability: \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50 || image_mode == 166) ? 'available':'unavailable'}\",\nsrc: \"${video.video_url}\",\nid: \"VideoPlaceholder\",\nname: \"VideoPlaceholder\",\nonTap: {\ntype: \"pauseVideo\",\nsuccess: {\ntype: \"onShow\",\nnodeId: \"convertViewShowPlayButtonFrame_0e525b\"\n}\n}\n},\n{\nid: \"6d716b\",\nname: \"Image\",\nwidth: \"44\",\nheight: \"15\",\nmarginBottom: 0,\nmarginRight: 0,\npaddingTop: 0,\npaddingBottom: 0,\nlayoutGravity: \"bottom|right\",\nscaleType: \"fitXY\",\nsrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\nflexShrink: \"1\",\nonTap: {\ntype: \"openPolicy\"\n}\n},\n{\nbackground: \"#60000000\",\nvisibility: \"gone\",\nwidth: \"match_parent\",\nheight: \"match_parent\",\nid: \"convertViewShowPlayButtonFrame_0e525b\",\nname: \"FrameLayout\",\nchildren: [\n{\nwidth: 50,\nheight: 50,\nsrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_play.png\",\nscaleType: \"fitCenter\",\nlayoutGravity: \"center\",\nid: \"convertViewShowPlayButton_0e525b\",\nname: \"Image\"\n}\n],\nonTap: {\ntype: \"playVideo\",\nsuccess: {\ntype: \"onDismiss\",\nnodeId: \"convertViewShowPlayButtonFrame_0e525b\"\n}\n}\n}\n],\nonTap: {\ntype: \"clickEvent\"\n}\n}\n],\nonTap: {\ntype: \"clickEvent\"\n}\n}\n}";
      // Index 2 skips the whole nested block and drops straight to the reassignment of s to the
      // sdk_version 1.0.0 template. The nesting tests the four fall-through indexes (2, 3, 5 and
      // 16) with != so that only they reach that final assignment.
      if ( i != 2 ) {
         // Index 3 also bypasses the inner checks and reaches the 1.0.0 template, the same result
         // as index 2.
         if ( i != 3 ) {
            // Index 4 is the only value that returns the quoted-key row layout, the one also kept
            // in flexTemplates[1], with its media box on the left.
            if ( i == 4 ) {
               // The literal keeps the quoted-key JSON form and two-space indentation of
               // flexTemplates[1], written with \n escapes. It has the same node ids, such as
               // 6cf38b and 6e715c, so event targets like convertViewShowPlayButtonFrame_6cf38b
               // resolve inside this string.
               return "{\n  \"template_info\": {\n    \"sdk_version\": \"2.0.0\"\n  },\n  \"main_template\": {\n    \"flexDirection\": \"row\",\n    \"width\": \"match_parent\",\n    \"height\": \"wrap_content\",\n    \"flexWrap\": \"nowrap\",\n    \"justifyContent\": \"space_around\",\n    \"alignItems\": \"flex_start\",\n    \"paddingTop\": 16,\n    \"paddingLeft\": 16,\n    \"paddingBottom\": 16,\n    \"paddingRight\": 16,\n    \"borderWidth\": 0,\n    \"background\": \"#ffffff\",\n    \"id\": \"root\",\n    \"name\": \"FlexLayout\",\n    \"children\": [\n      {\n        \"width\": 138,\n        \"ratio\": 1.52,\n        \"borderColor\": \"#000000\",\n        \"borderWidth\": 0,\n        \"background\": \"transparent\",\n        \"scaleType\": \"centerInside\",\n        \"id\": \"6cf38b\",\n        \"name\": \"FrameLayout\",\n        \"children\": [\n          {\n            \"width\": \"match_parent\",\n            \"height\": \"match_parent\",\n            \"src\": \"${image[0].url}\",\n            \"availability\": \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'available' : 'unavailable'}\",\n            \"scaleType\": \"${image_mode == 131 || image_mode == 2 || image_mode == 4 ? 'fitCenter' : 'centerCrop'}\",\n            \"isBgGaussianBlur\": true,\n            \"id\": \"videoImageBudgetImage_6cf38b\",\n            \"name\": \"Image\"\n          },\n          {\n            \"width\": \"match_parent\",\n            \"height\": \"match_parent\",\n            \"availability\": \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50 || image_mode == 166) ? 'available' : 'unavailable'}\",\n            \"src\": \"${video.video_url}\",\n            \"coverSrc\": \"${image[0].url}\",\n            \"id\": \"VideoPlaceholder\",\n            \"name\": \"VideoPlaceholder\",\n            \"onTap\": {\n              \"type\": \"pauseVideo\",\n              \"success\": {\n                \"type\": \"onShow\",\n                \"nodeId\": \"convertViewShowPlayButtonFrame_6cf38b\"\n              }\n            }\n          },\n          {\n            \"layoutGravity\": \"bottom|right\",\n            \"width\": 44,\n            \"height\": 15,\n            \"scaleType\": \"fitCenter\",\n            \"flexShrink\": 1,\n            \"src\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n            \"id\": \"5b5076\",\n            \"name\": \"Image\",\n            \"onTap\": {\n              \"type\": \"openPolicy\"\n            }\n          },\n          {\n            \"background\": \"#60000000\",\n            \"visibility\": \"gone\",\n            \"width\": \"match_parent\",\n            \"height\": \"match_parent\",\n            \"id\": \"convertViewShowPlayButtonFrame_6cf38b\",\n            \"name\": \"FrameLayout\",\n            \"children\": [\n              {\n                \"width\": 50,\n                \"height\": 50,\n                \"src\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_play.png\",\n                \"scaleType\": \"fitCenter\",\n                \"layoutGravity\": \"center\",\n                \"id\": \"convertViewShowPlayButton_6cf38b\",\n                \"name\": \"Image\"\n              }\n            ],\n            \"onTap\": {\n              \"type\": \"playVideo\",\n              \"success\": {\n                \"type\": \"onDismiss\",\n                \"nodeId\": \"convertViewShowPlayButtonFrame_6cf38b\"\n              }\n            }\n          }\n        ],\n        \"onTap\": {\n          \"type\": \"clickEvent\"\n        }\n      },\n      {\n        \"flexDirection\": \"column\",\n        \"width\": \"match_parent\",\n        \"height\": \"wrap_content\",\n        \"flexWrap\": \"nowrap\",\n        \"justifyContent\": \"flex_start\",\n        \"alignItems\": \"flex_start\",\n        \"borderColor\": \"#000000\",\n        \"borderWidth\": 0,\n        \"background\": \"transparent\",\n        \"flexGrow\": 2,\n        \"flexShrink\": 2,\n        \"id\": \"6e715c\",\n        \"name\": \"FlexLayout\",\n        \"children\": [\n          {\n            \"width\": \"wrap_content\",\n            \"height\": \"wrap_content\",\n            \"marginLeft\": 23,\n            \"marginBottom\": 53,\n            \"borderColor\": \"#000000\",\n            \"borderWidth\": 0,\n            \"background\": \"transparent\",\n            \"textSize\": 15,\n            \"textColor\": \"#222222\",\n            \"textAlign\": \"left\",\n            \"lines\": 1,\n            \"maxLines\": 1,\n            \"textStyle\": \"bold\",\n            \"ellipsize\": \"end\",\n            \"text\": \"${title}\",\n            \"id\": \"bd5cfc\",\n            \"name\": \"Text\",\n            \"onTap\": {\n              \"type\": \"clickEvent\"\n            }\n          },\n          {\n            \"flexDirection\": \"row\",\n            \"flexWrap\": \"nowrap\",\n            \"alignItems\": \"flex_start\",\n            \"justifyContent\": \"space_between\",\n            \"width\": \"match_parent\",\n            \"height\": \"wrap_content\",\n            \"id\": \"virtualRowFlexLayout_6e715c\",\n            \"name\": \"FlexLayout\",\n            \"children\": [\n              {\n                \"width\": \"wrap_content\",\n                \"height\": \"wrap_content\",\n                \"marginLeft\": 23,\n                \"paddingTop\": 2,\n                \"paddingLeft\": 2,\n                \"paddingBottom\": 2,\n                \"paddingRight\": 2,\n                \"borderColor\": \"#000000\",\n                \"borderWidth\": 0,\n                \"background\": \"transparent\",\n                \"textSize\": 13,\n                \"textColor\": \"#999999\",\n                \"textAlign\": \"left\",\n                \"lines\": 1,\n                \"maxLines\": 1,\n                \"text\": \"${source != null && source != '' ? source : app.app_name}\",\n                \"flexGrow\": 0,\n                \"flexShrink\": 0,\n                \"id\": \"e5a85b\",\n                \"name\": \"Text\",\n                \"h5_convertSource\": \"origin(e5a85b)(source)\",\n                \"onTap\": {\n                  \"type\": \"clickEvent\"\n                }\n              },\n              {\n                \"width\": 11,\n                \"height\": 11,\n                \"src\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_close_gray.png\",\n                \"scaleType\": \"fitXY\",\n                \"flexShrink\": \"0\",\n                \"id\": \"c4df7f\",\n                \"name\": \"Image\",\n                \"alignSelf\": \"center\",\n                \"onTap\": {\n                  \"type\": \"dislike\"\n                }\n              }\n            ]\n          }\n        ],\n        \"onTap\": {\n          \"type\": \"clickEvent\"\n        }\n      }\n    ],\n    \"onTap\": {\n      \"type\": \"clickEvent\"\n    }\n  }\n}";
            }
            // Index 5 skips both remaining checks and falls through to the 1.0.0 template, joining
            // 2, 3 and 16.
            if ( i != 5 ) {
               // Index 15 is the only value that returns the full-bleed video card. Its node tree
               // matches compactTemplates[0].
               if ( i == 15 ) {
                  return "{\ntemplate_info: {\nsdk_version: \"2.0.0\"\n},\nmain_template: {\nid: \"frame_layout\",\nname: \"FrameLayout\",\nwidth: \"match_parent\",\nbackground: \"44ffa000\",\nborderRadius: \"6\",\nheight: \"wrap_content\",\nonTap: {\ntype: \"clickEvent\"\n},\nchildren: [\n{\nid: \"VideoPlaceholder\",\nname: \"VideoPlaceholder\",\nwidth: \"match_parent\",\nratio: \"0.56\",\nlayoutGravity: \"center\",\ncoverSrc: \"${video.cover_url}\",\nsrc: \"${video.video_url}\",\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nid: \"logo_container\",\nname: \"FlexLayout\",\nwidth: \"80\",\nheight: \"wrap_content\",\nflexDirection: \"row\",\nlayoutGravity: \"left|top\",\nmarginLeft: \"17\",\nmarginTop: \"12\",\nchildren: [\n{\nid: \"ad_logo\",\nname: \"Image\",\nwidth: \"40\",\nheight: \"17\",\nflexShrink: \"0\",\nalignSelf: \"center\",\nsrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\nscaleType: \"fitXY\",\nvisibility: \"${adx_name==null||adx_name==''?'visible':'gone'}\",\nonTap: {\ntype: \"openPolicy\"\n}\n},\n{\nid: \"adx_logo\",\nname: \"Text\",\nwidth: \"wrap_content\",\nheight: \"17\",\nalignSelf: \"center\",\nflexShrink: \"0\",\nbackground: \"#1F161823\",\nvisibility: \"${adx_name==null||adx_name==''?'gone':'visible'}\",\ntextSize: \"8\",\ntext: \"${adx_name}\",\ntextColor: \"#BFFFFFFF\",\ntextAlign: \"center\",\nborderRadius: \"3\",\npadding: \"2\"\n},\n{\nid: \"mute_image\",\nname: \"Image\",\nwidth: \"30\",\nheight: \"30\",\nmarginLeft: \"15\",\npadding: \"7\",\nflexShrink: \"0\",\nscaleType: \"fitXY\",\nbackground: \"#00222435\",\nsrc: \"${setting.voice_control == true ? 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png' : 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png'}\",\nonTap: {\ntype: \"muteVideo\",\nvideo_control: \"1\",\nmuteSrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png\",\nunmuteSrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png\"\n}\n}\n]\n},\n{\nid: \"dislike\",\nname: \"Text\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\ntext: \"\u53cd\u9988\",\nmarginRight: \"16\",\nmarginTop: \"12\",\npaddingLeft: \"8\",\npaddingRight: \"8\",\npaddingTop: \"5\",\npaddingBottom: \"5\",\nlayoutGravity: \"right|top\",\ntextColor: \"#ffffff\",\nbackground: \"#50000000\",\ntextAlign: \"center\",\ntextSize: \"14\",\nborderRadius: \"14\",\nmaxLines: \"1\",\nonTap: {\ntype: \"dislike\"\n}\n},\n{\nid: \"legacy_container\",\nname: \"FlexLayout\",\nwidth: \"match_parent\",\nheight: \"wrap_content\",\nmarginLeft: \"16\",\nflexDirection: \"column\",\nvisibility: \"${interaction_type!=4||tpl_info.dynamic_creative.developer_name==null||dynamic_creative.developer_name==''||tpl_info.dynamic_creative.app_version==null||tpl_info.dynamic_creative.app_version==''?'gone':'visible'}\",\nmarginTop: \"50\",\nchildren: [\n{\nid: \"developer_name\",\nname: \"Text\",\nwidth: \"match_parent\",\nheight: \"wrap_content\",\ntext: \"${tpl_info.dynamic_creative.developer_name}\",\ntextColor: \"#FFFFFF\",\ntextSize: \"10\",\nshadowColor: \"#26000000\",\nshadowRadius: \"2\",\nshadowDx: \"0\",\nshadowDy: \"2\",\nmaxLines: \"1\"\n},\n{\nid: \"flex_legacy_container\",\nname: \"FlexLayout\",\nwidth: \"match_parent\",\nheight: \"wrap_content\",\nmarginTop: \"7\",\nflexDirection: \"row\",\nchildren: [\n{\nid: \"function_desc\",\nname: \"Text\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\ntext: \"\u529f\u80fd\",\ntextColor: \"#FFFFFF\",\ntextSize: \"10\",\nshadowColor: \"#26000000\",\nshadowRadius: \"2\",\nshadowDx: \"0\",\nshadowDy: \"2\",\nonTap: {\ntype: \"openAppFunctionDesc\"\n}\n},\n{\nid: \"split_line_01\",\nname: \"Text\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\ntext: \" | \",\ntextColor: \"#FFFFFF\",\ntextSize: \"10\",\nshadowColor: \"#26000000\",\nshadowRadius: \"2\",\nshadowDx: \"0\",\nshadowDy: \"2\",\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nid: \"permission\",\nname: \"Text\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\ntext: \"\u6743\u9650\",\ntextColor: \"#FFFFFF\",\ntextSize: \"10\",\nshadowColor: \"#26000000\",\nshadowRadius: \"2\",\nshadowDx: \"0\",\nshadowDy: \"2\",\nonTap: {\ntype: \"openAppPermission\"\n}\n},\n{\nid: \"split_line_02\",\nname: \"Text\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\ntext: \" | \",\ntextColor: \"#FFFFFF\",\ntextSize: \"10\",\nshadowColor: \"#26000000\",\nshadowRadius: \"2\",\nshadowDx: \"0\",\nshadowDy: \"2\",\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nid: \"privacy_policy\",\nname: \"Text\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\ntext: \"\u9690\u79c1\",\ntextColor: \"#FFFFFF\",\ntextSize: \"10\",\nonTap: {\ntype: \"openAppPolicy\"\n}\n},\n{\nid: \"privacy_policy\",\nname: \"Text\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\nmarginLeft: \"8\",\ntext: \"${'\u7248\u672c\u53f7:' + tpl_info.dynamic_creative.app_version}\",\ntextColor: \"#FFFFFF\",\ntextSize: \"10\",\nshadowColor: \"#26000000\",\nshadowRadius: \"2\",\nshadowDx: \"0\",\nshadowDy: \"2\",\nonTap: {\ntype: \"clickEvent\"\n}\n}\n]\n}\n]\n},\n{\nid: \"bottom_card_container\",\nname: \"FlexLayout\",\nwidth: \"match_parent\",\nheight: \"wrap_content\",\nlayoutGravity: \"bottom\",\nbackground: \"#57000000\",\nborderRadius: \"5\",\nmarginLeft: \"16\",\nmarginRight: \"16\",\nmarginBottom: \"16\",\nflexDirection: \"column\",\nchildren: [\n{\nid: \"top_container\",\nname: \"FlexLayout\",\nwidth: \"match_parent\",\nheight: \"70\",\nmarginTop: \"16\",\nmarginLeft: \"16\",\nmarginRight: \"16\",\nflexDirection: \"row\",\nchildren: [\n{\nid: \"card_icon\",\nname: \"Image\",\nwidth: \"70\",\nheight: \"70\",\nflexShrink: \"0\",\nborderRadius: \"10\",\nsrc: \"${icon.url}\",\nscaleType: \"fitXY\"\n},\n{\nid: \"bottom_text_container\",\nname: \"FlexLayout\",\nwidth: \"match_parent\",\nheight: \"70\",\nflexDirection: \"column\",\nmarginLeft: \"5\",\njustifyContent: \"space_between\",\nchildren: [\n{\nid: \"text_top_container\",\nname: \"FlexLayout\",\nwidth: \"match_parent\",\nheight: \"wrap_content\",\nflexDirection: \"row\",\nchildren: [\n{\nid: \"card_title_text\",\nname: \"Text\",\nwidth: \"match_parent\",\nheight: \"wrap_content\",\ntext: \"${source==null||source==''?app.app_name:source}\",\ntextColor: \"#FFFFFF\",\ntextStyle: \"bold\",\ntextSize: \"18\",\nellipsize: \"end\",\nmaxLines: \"1\"\n}\n]\n},\n{\nid: \"card_content_text\",\nname: \"Text\",\nwidth: \"match_parent\",\nheight: \"wrap_content\",\ntext: \"${title}\",\ntextColor: \"#FFFFFF\",\ntextSize: \"14\",\nmaxLine: \"2\",\nellipsize: \"end\"\n}\n]\n}\n]\n},\n{\nid: \"card_download_btn\",\nname: \"Text\",\nwidth: \"match_parent\",\nheight: \"36\",\nbackground: \"#FA6725\",\nmarginTop: \"8\",\nmarginBottom: \"16\",\nmarginLeft: \"16\",\nmarginRight: \"16\",\ntext: \"${button_text==null||button_text==''?'\u67e5\u770b\u8be6\u60c5':button_text}\",\ntextAlign: \"center\",\ntextColor: \"#ffffff\",\nborderRadius: \"18\",\ntextSize: \"16\"\n}\n]\n},\n{\nid: \"corver_container\",\nname: \"FrameLayout\",\nwidth: \"match_parent\",\nheight: \"match_parent\",\nbackground: \"#CC000000\",\nonTap: {\ntype: \"clickEvent\"\n},\nvisibility: \"gone\",\nchildren: [\n{\nid: \"center_container\",\nname: \"FlexLayout\",\nwidth: \"match_parent\",\nheight: \"wrap_content\",\nflexDirection: \"column\",\nlayoutGravity: \"center\",\nmarginLeft: \"55\",\nmarginRight: \"55\",\nalignItems: \"center\",\nchildren: [\n{\nid: \"logo_image\",\nname: \"Image\",\nwidth: \"70\",\nheight: \"70\",\nmarginTop: \"0\",\nscaleType: \"fitXY\",\nsrc: \"${icon.url}\",\nborderRadius: \"10\"\n},\n{\nid: \"logo_text\",\nname: \"Text\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\ntext: \"${source==null||source==''?app.app_name:source}\",\npaddingLeft: \"2\",\npaddingRight: \"2\",\npaddingTop: \"2\",\npaddingBottom: \"2\",\nmarginTop: \"12\",\ntextColor: \"#ffffff\",\ntextAlign: \"center\",\ntextStyle: \"bold\",\ntextSize: \"20\",\nborderRadius: \"2\",\nmaxLines: \"1\",\nalignSelf: \"center\"\n},\n{\nid: \"cover_content_text\",\nname: \"Text\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\ntext: \"${title}\",\npaddingLeft: \"2\",\npaddingRight: \"2\",\npaddingTop: \"2\",\npaddingBottom: \"2\",\nmarginTop: \"12\",\ntextColor: \"#ffffff\",\ntextAlign: \"center\",\ntextSize: \"16\",\nborderRadius: \"2\",\nellipsize: \"end\",\nmaxLines: \"2\",\nalignSelf: \"center\"\n},\n{\nid: \"button\",\nname: \"Text\",\nwidth: \"match_parent\",\nheight: \"36\",\ntext: \"${button_text==null||button_text==''?'\u67e5\u770b\u8be6\u60c5':button_text}\",\npaddingLeft: \"4\",\npaddingRight: \"4\",\npaddingTop: \"5\",\npaddingBottom: \"5\",\nmarginTop: \"20\",\ntextColor: \"#ffffff\",\nbackground: \"#FA6725\",\ntextAlign: \"center\",\ntextSize: \"15\",\nborderRadius: \"18\",\nmaxLines: \"1\",\nalignSelf: \"center\"\n}\n]\n}\n]\n}\n]\n}\n}";
               }
               // Index 16 is the last value sent to the 1.0.0 template. Any index still unmatched
               // at this point gets the default s.
               if ( i != 16 ) {
                  // Returns the row layout that s was initialized with. For example, i = 0, i = 7
                  // or i = -1 all end here with the same string.
                  return s;
               }
            }
         }
      }
      // Reached only for indexes 2, 3, 5 and 16. The literal is the sdk_version 1.0.0 column card
      // that keys[0] holds as a text block, and, like keys[0], it ends with a trailing newline.
      s = "{\ntemplate_info: {\nsdk_version: \"1.0.0\"\n},\nmain_template: {\nid: \"flex_layout\",\nname: \"FlexLayout\",\nwidth: \"match_parent\",\nheight: \"wrap_content\",\nmarginTop: \"0\",\nflexDirection: \"column\",\nbackground: \"#ffffff\",\nonTap: {\ntype: \"clickEvent\"\n},\nchildren: [\n{\nid: \"bg_image\",\nname: \"Image\",\nwidth: \"match_parent\",\nheight: \"235\",\nmarginTop: \"10\",\nmarginLeft: \"10\",\nmarginRight: \"10\",\nscaleType: \"fitXY\",\nsrc: \"${image[0].url}\",\ngravity: \"center\",\nvisibility: \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'visible':'gone'}\",\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nid: \"frame_layout\",\nname: \"FrameLayout\",\nwidth: \"match_parent\",\nheight: \"235\",\nmarginTop: \"10\",\nmarginLeft: \"10\",\nmarginRight: \"10\",\nvisibility: \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50) ? 'visible':'gone'}\",\nonTap: {\ntype: \"clickEvent\"\n},\nchildren: [\n{\nid: \"VideoPlaceholder\",\nname: \"VideoPlaceholder\",\nwidth: \"match_parent\",\nheight: \"match_parent\"\n},\n{\nid: \"corver_container\",\nname: \"FrameLayout\",\nwidth: \"match_parent\",\nheight: \"235\",\nmarginTop: \"0\",\nvisibility: \"gone\",\nbackground: \"#50000000\",\nonTap: {\ntype: \"clickEvent\"\n},\nchildren: [\n{\nid: \"center_container\",\nname: \"FlexLayout\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\nflexDirection: \"column\",\nlayoutGravity: \"center\",\nalignItems: \"center\",\nchildren: [\n{\nid: \"logo_image\",\nname: \"Image\",\nwidth: \"48\",\nheight: \"48\",\nmarginTop: \"0\",\nscaleType: \"fitXY\",\nsrc: \"${icon.url}\",\nborderRadius: \"24\",\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nid: \"logo_text\",\nname: \"Text\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\ntext: \"${source!=null && source!='' ? source : app.app_name}\",\npaddingLeft: \"2\",\npaddingRight: \"2\",\npaddingTop: \"2\",\npaddingBottom: \"2\",\nmarginTop: \"12\",\ntextColor: \"#ffffff\",\ntextAlign: \"center\",\ntextSize: \"10\",\nborderRadius: \"2\",\nmaxLines: \"1\",\nalignSelf: \"center\",\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nid: \"button\",\nname: \"Text\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\ntext: \"${button_text}\",\npaddingLeft: \"4\",\npaddingRight: \"4\",\npaddingTop: \"5\",\npaddingBottom: \"5\",\nmarginTop: \"20\",\ntextColor: \"#ffffff\",\nbackground: \"#1A73E8\",\ntextAlign: \"center\",\ntextSize: \"13\",\nborderRadius: \"2\",\nmaxLines: \"1\",\nalignSelf: \"center\",\nonTap: {\ntype: \"clickEvent\"\n}\n}\n]\n}\n]\n}\n]\n},\n{\nid: \"title\",\nname: \"Text\",\nwidth: \"match_parent\",\nheight: \"wrap_content\",\ntext: \"${title}\",\nmarginTop: \"10\",\nmarginLeft: \"10\",\nmarginRight: \"10\",\ntextColor: \"#000000\",\nbackground: \"#ffffff\",\ntextAlign: \"left\",\ntextSize: \"14\",\nmaxLines: \"1\",\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nid: \"bottom_container\",\nname: \"FrameLayout\",\nwidth: \"match_parent\",\nheight: \"wrap_content\",\nflexDirection: \"row\",\nmarginLeft: \"10\",\nmarginTop: \"10\",\nmarginRight: \"10\",\nmarginBottom: \"10\",\nonTap: {\ntype: \"clickEvent\"\n},\nchildren: [\n{\nid: \"logo_icon\",\nname: \"Image\",\nwidth: \"44\",\nheight: \"17\",\nmarginLeft: \"0\",\nmarginTop: \"0\",\nlayoutGravity: \"left|center_vertical\",\nscaleType: \"fitXY\",\nsrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\nalignSelf: \"center\",\nonTap: {\ntype: \"openPolicy\"\n}\n},\n{\nid: \"source\",\nname: \"Text\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\ntext: \"${source!=null && source!='' ? source : app.app_name}\",\nmarginLeft: \"46\",\nmarginTop: \"0\",\nlayoutGravity: \"left|center_vertical\",\npaddingLeft: \"2\",\npaddingRight: \"2\",\npaddingTop: \"2\",\npaddingBottom: \"2\",\ntextColor: \"#161823\",\nbackground: \"#ffffff\",\ntextAlign: \"center\",\ntextSize: \"12\",\nalignSelf: \"center\",\nmaxLines: \"1\",\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nid: \"close\",\nname: \"Image\",\nwidth: \"13\",\nheight: \"13\",\nalignSelf: \"center\",\nmarginRight: \"0\",\nmarginTop: \"0\",\nlayoutGravity: \"right|center_vertical\",\nscaleType: \"fitXY\",\nsrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_mpNativebanner_close.png\",\nonTap: {\ntype: \"dislike\"\n}\n}\n]\n}\n]\n}\n}\n";
      // Returns whichever of the two values s holds at this point: the 1.0.0 template for the four
      // fall-through indexes. The default row layout is returned earlier, so it never reaches this
      // line.
      return s;
   }
}
