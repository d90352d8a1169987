package com.melvoza.phone;

/**
 * Resource identifiers of the application.
 */
public final class R {

	public static final class styleable {
		/**
		 * Attributes that can be used with a ArcLayout. <p>Includes the
		 * following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr> <tr>
		 * <td><code>{@link #ArcLayout_childSize com.melvoza.phone:childSize}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #ArcLayout_fromDegrees com.melvoza.phone:fromDegrees}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #ArcLayout_toDegrees com.melvoza.phone:toDegrees}</code></td>
		 * <td></td>
		 * </tr> </table>
		 * 
		 * @see #ArcLayout_childSize
		 * @see #ArcLayout_fromDegrees
		 * @see #ArcLayout_toDegrees
		 */
		public static final int[] ArcLayout = { 0x7f010000, 0x7f010001,
				0x7f010002

		};
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.melvoza.phone.R.attr#childSize}
		 * attribute's value can be found in the {@link #ArcLayout} array.
		 * 
		 * @see #ArcLayout
		 */
		public static final int ArcLayout_childSize = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#fromDegrees} attribute's value can be
		 * found in the {@link #ArcLayout} array.
		 * 
		 * @see #ArcLayout
		 */
		public static final int ArcLayout_fromDegrees = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#toDegrees} attribute's value can be found
		 * in the {@link #ArcLayout} array.
		 * 
		 * @see #ArcLayout
		 */
		public static final int ArcLayout_toDegrees = 2;
		/**
		 * Attributes that can be used with a ArcMenu.
		 * 
		 * @see #ArcMenu_childSize
		 * @see #ArcMenu_fromDegrees
		 * @see #ArcMenu_toDegrees
		 */
		public static final int[] ArcMenu = { 0x7f010000, 0x7f010001,
				0x7f010002 };
		public static final int ArcMenu_childSize = 0;
		public static final int ArcMenu_fromDegrees = 1;
		public static final int ArcMenu_toDegrees = 2;
		/**
		 * Attributes that can be used with a AttachBeanSmallGridLayout.
		 * 
		 * @see #AttachBeanSmallGridLayout_showImageDes
		 */
		public static final int[] AttachBeanSmallGridLayout = { 0x7f010003 };
		public static final int AttachBeanSmallGridLayout_showImageDes = 0;
		/**
		 * Attributes that can be used with a CircularProgressButton.
		 */
		public static final int[] CircularProgressButton = { 0x7f010004,
				0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
				0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
				0x7f01000f, 0x7f010010, 0x7f010011 };
		public static final int CircularProgressButton_cpb_colorIndicator = 8;
		public static final int CircularProgressButton_cpb_colorIndicatorBackground = 9;
		public static final int CircularProgressButton_cpb_colorProgress = 7;
		public static final int CircularProgressButton_cpb_cornerRadius = 12;
		public static final int CircularProgressButton_cpb_iconComplete = 11;
		public static final int CircularProgressButton_cpb_iconError = 10;
		public static final int CircularProgressButton_cpb_paddingProgress = 13;
		public static final int CircularProgressButton_cpb_selectorComplete = 1;
		public static final int CircularProgressButton_cpb_selectorError = 2;
		public static final int CircularProgressButton_cpb_selectorIdle = 0;
		public static final int CircularProgressButton_cpb_textComplete = 3;
		public static final int CircularProgressButton_cpb_textError = 5;
		public static final int CircularProgressButton_cpb_textIdle = 4;
		public static final int CircularProgressButton_cpb_textProgress = 6;
		/**
		 * Attributes that can be used with a FancyCoverFlow. <p>Includes the
		 * following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr> <tr>
		 * <td><code>{@link #FancyCoverFlow_actionDistance com.melvoza.phone:actionDistance}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #FancyCoverFlow_maxRotation com.melvoza.phone:maxRotation}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #FancyCoverFlow_scaleDownGravity com.melvoza.phone:scaleDownGravity}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #FancyCoverFlow_unselectedAlpha com.melvoza.phone:unselectedAlpha}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #FancyCoverFlow_unselectedSaturation com.melvoza.phone:unselectedSaturation}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #FancyCoverFlow_unselectedScale com.melvoza.phone:unselectedScale}</code></td>
		 * <td></td>
		 * </tr> </table>
		 * 
		 * @see #FancyCoverFlow_actionDistance
		 * @see #FancyCoverFlow_maxRotation
		 * @see #FancyCoverFlow_scaleDownGravity
		 * @see #FancyCoverFlow_unselectedAlpha
		 * @see #FancyCoverFlow_unselectedSaturation
		 * @see #FancyCoverFlow_unselectedScale
		 */
		public static final int[] FancyCoverFlow = { 0x7f010012, 0x7f010013,
				0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017

		};
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#actionDistance} attribute's value can be
		 * found in the {@link #FancyCoverFlow} array.
		 * 
		 * @see #FancyCoverFlow
		 */
		public static final int FancyCoverFlow_actionDistance = 5;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#maxRotation} attribute's value can be
		 * found in the {@link #FancyCoverFlow} array.
		 * 
		 * @see #FancyCoverFlow
		 */
		public static final int FancyCoverFlow_maxRotation = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#scaleDownGravity} attribute's value
		 * can be found in the {@link #FancyCoverFlow} array.
		 * 
		 * @see #FancyCoverFlow
		 */
		public static final int FancyCoverFlow_scaleDownGravity = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#unselectedAlpha} attribute's value can
		 * be found in the {@link #FancyCoverFlow} array.
		 * 
		 * @see #FancyCoverFlow
		 */
		public static final int FancyCoverFlow_unselectedAlpha = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#unselectedSaturation} attribute's value
		 * can be found in the {@link #FancyCoverFlow} array.
		 * 
		 * @see #FancyCoverFlow
		 */
		public static final int FancyCoverFlow_unselectedSaturation = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#unselectedScale} attribute's value can
		 * be found in the {@link #FancyCoverFlow} array.
		 * 
		 * @see #FancyCoverFlow
		 */
		public static final int FancyCoverFlow_unselectedScale = 2;
		/**
		 * Attributes that can be used with a HorizontalListView. <p>Includes the
		 * following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr> <tr>
		 * <td><code>{@link #HorizontalListView_android_divider android:divider}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #HorizontalListView_android_fadingEdgeLength android:fadingEdgeLength}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #HorizontalListView_android_requiresFadingEdge android:requiresFadingEdge}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #HorizontalListView_dividerWidth com.melvoza.phone:dividerWidth}</code></td>
		 * <td></td>
		 * </tr> </table>
		 * 
		 * @see #HorizontalListView_android_divider
		 * @see #HorizontalListView_android_fadingEdgeLength
		 * @see #HorizontalListView_android_requiresFadingEdge
		 * @see #HorizontalListView_dividerWidth
		 */
		public static final int[] HorizontalListView = {
				0x010100e0, 0x01010129, 0x010103a5, 0x7f010018

		};
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#divider}
		 * attribute's value can be found in the {@link #HorizontalListView}
		 * array.
		 * 
		 * @see #HorizontalListView
		 */
		public static final int HorizontalListView_android_divider = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link android.R.attr#fadingEdgeLength} attribute's value can be found
		 * in the {@link #HorizontalListView} array.
		 * 
		 * @see #HorizontalListView
		 */
		public static final int HorizontalListView_android_fadingEdgeLength = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link android.R.attr#requiresFadingEdge} attribute's value can be
		 * found in the {@link #HorizontalListView} array.
		 * 
		 * @see #HorizontalListView
		 */
		public static final int HorizontalListView_android_requiresFadingEdge = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#dividerWidth} attribute's value can be
		 * found in the {@link #HorizontalListView} array.
		 * 
		 * @see #HorizontalListView
		 */
		public static final int HorizontalListView_dividerWidth = 3;
		/**
		 * Attributes that can be used with a ImageLoadingView. <p>Includes the
		 * following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr> <tr>
		 * <td><code>{@link #ImageLoadingView_ImageLoadingHeight com.melvoza.phone:ImageLoadingHeight}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #ImageLoadingView_ImageLoadingWidth com.melvoza.phone:ImageLoadingWidth}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #ImageLoadingView_ImageLoadingErrorSize com.melvoza.phone:ImageLoadingErrorSize}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #ImageLoadingView_ImageLoadingTextSize com.melvoza.phone:ImageLoadingTextSize}</code></td>
		 * <td></td>
		 * </tr> </table>
		 * 
		 * @see #ImageLoadingView_ImageLoadingErrorSize
		 * @see #ImageLoadingView_ImageLoadingHeight
		 * @see #ImageLoadingView_ImageLoadingTextSize
		 * @see #ImageLoadingView_ImageLoadingWidth
		 */
		public static final int[] ImageLoadingView = { 0x7f010019, 0x7f01001a,
				0x7f01001b, 0x7f01001c };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ImageLoadingErrorSize} attribute's
		 * value can be found in the {@link #ImageLoadingView} array.
		 * 
		 * @see #ImageLoadingView
		 */
		public static final int ImageLoadingView_ImageLoadingErrorSize = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ImageLoadingHeight} attribute's value
		 * can be found in the {@link #ImageLoadingView} array.
		 * 
		 * @see #ImageLoadingView
		 */
		public static final int ImageLoadingView_ImageLoadingHeight = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ImageLoadingTextSize} attribute's
		 * value can be found in the {@link #ImageLoadingView} array.
		 * 
		 * @see #ImageLoadingView
		 */
		public static final int ImageLoadingView_ImageLoadingTextSize = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ImageLoadingWidth} attribute's value can
		 * be found in the {@link #ImageLoadingView} array.
		 * 
		 * @see #ImageLoadingView
		 */
		public static final int ImageLoadingView_ImageLoadingWidth = 1;
		/**
		 * Attributes that can be used with a PercentLayout_Layout. <p>Includes
		 * the following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr> <tr>
		 * <td><code>{@link #PercentLayout_Layout_layout_heightPercent com.melvoza.phone:layout_heightPercent}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PercentLayout_Layout_layout_marginBottomPercent com.melvoza.phone:layout_marginBottomPercent}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PercentLayout_Layout_layout_marginEndPercent com.melvoza.phone:layout_marginEndPercent}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PercentLayout_Layout_layout_marginLeftPercent com.melvoza.phone:layout_marginLeftPercent}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PercentLayout_Layout_layout_marginPercent com.melvoza.phone:layout_marginPercent}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PercentLayout_Layout_layout_marginRightPercent com.melvoza.phone:layout_marginRightPercent}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PercentLayout_Layout_layout_marginStartPercent com.melvoza.phone:layout_marginStartPercent}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PercentLayout_Layout_layout_marginTopPercent com.melvoza.phone:layout_marginTopPercent}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PercentLayout_Layout_layout_widthPercent com.melvoza.phone:layout_widthPercent}</code></td>
		 * <td></td>
		 * </tr> </table>
		 * 
		 * @see #PercentLayout_Layout_layout_heightPercent
		 * @see #PercentLayout_Layout_layout_marginBottomPercent
		 * @see #PercentLayout_Layout_layout_marginEndPercent
		 * @see #PercentLayout_Layout_layout_marginLeftPercent
		 * @see #PercentLayout_Layout_layout_marginPercent
		 * @see #PercentLayout_Layout_layout_marginRightPercent
		 * @see #PercentLayout_Layout_layout_marginStartPercent
		 * @see #PercentLayout_Layout_layout_marginTopPercent
		 * @see #PercentLayout_Layout_layout_widthPercent
		 */
		public static final int[] PercentLayout_Layout = { 0x7f01001d,
				0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
				0x7f010023, 0x7f010024, 0x7f010025

		};
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#layout_heightPercent} attribute's
		 * value can be found in the {@link #PercentLayout_Layout} array.
		 * 
		 * @see #PercentLayout_Layout
		 */
		public static final int PercentLayout_Layout_layout_heightPercent = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#layout_marginBottomPercent} attribute's
		 * value can be found in the {@link #PercentLayout_Layout} array.
		 * 
		 * @see #PercentLayout_Layout
		 */
		public static final int PercentLayout_Layout_layout_marginBottomPercent = 6;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#layout_marginEndPercent} attribute's
		 * value can be found in the {@link #PercentLayout_Layout} array.
		 * 
		 * @see #PercentLayout_Layout
		 */
		public static final int PercentLayout_Layout_layout_marginEndPercent = 8;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#layout_marginLeftPercent} attribute's
		 * value can be found in the {@link #PercentLayout_Layout} array.
		 * 
		 * @see #PercentLayout_Layout
		 */
		public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#layout_marginPercent} attribute's value
		 * can be found in the {@link #PercentLayout_Layout} array.
		 * 
		 * @see #PercentLayout_Layout
		 */
		public static final int PercentLayout_Layout_layout_marginPercent = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#layout_marginRightPercent} attribute's
		 * value can be found in the {@link #PercentLayout_Layout} array.
		 * 
		 * @see #PercentLayout_Layout
		 */
		public static final int PercentLayout_Layout_layout_marginRightPercent = 5;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#layout_marginStartPercent} attribute's
		 * value can be found in the {@link #PercentLayout_Layout} array.
		 * 
		 * @see #PercentLayout_Layout
		 */
		public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#layout_marginTopPercent} attribute's
		 * value can be found in the {@link #PercentLayout_Layout} array.
		 * 
		 * @see #PercentLayout_Layout
		 */
		public static final int PercentLayout_Layout_layout_marginTopPercent = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#layout_widthPercent} attribute's value
		 * can be found in the {@link #PercentLayout_Layout} array.
		 * 
		 * @see #PercentLayout_Layout
		 */
		public static final int PercentLayout_Layout_layout_widthPercent = 0;
		/**
		 * Attributes that can be used with a PopuTypeSelectionView. <p>Includes
		 * the following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr> <tr>
		 * <td><code>{@link #PopuTypeSelectionView_typeNum com.melvoza.phone:typeNum}</code></td>
		 * <td></td>
		 * </tr> </table>
		 * 
		 * @see #PopuTypeSelectionView_typeNum
		 */
		public static final int[] PopuTypeSelectionView = { 0x7f010026 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#typeNum} attribute's value can be found
		 * in the {@link #PopuTypeSelectionView} array.
		 * 
		 * @see #PopuTypeSelectionView
		 */
		public static final int PopuTypeSelectionView_typeNum = 0;
		/**
		 * Attributes that can be used with a PullToRefresh. <p>Includes the
		 * following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr> <tr>
		 * <td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.melvoza.phone:ptrAdapterViewBackground}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PullToRefresh_ptrAnimationStyle com.melvoza.phone:ptrAnimationStyle}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PullToRefresh_ptrDrawable com.melvoza.phone:ptrDrawable}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PullToRefresh_ptrDrawableBottom com.melvoza.phone:ptrDrawableBottom}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PullToRefresh_ptrDrawableEnd com.melvoza.phone:ptrDrawableEnd}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PullToRefresh_ptrDrawableStart com.melvoza.phone:ptrDrawableStart}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PullToRefresh_ptrDrawableTop com.melvoza.phone:ptrDrawableTop}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PullToRefresh_ptrHeaderBackground com.melvoza.phone:ptrHeaderBackground}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.melvoza.phone:ptrHeaderSubTextColor}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PullToRefresh_ptrHeaderTextAppearance com.melvoza.phone:ptrHeaderTextAppearance}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PullToRefresh_ptrHeaderTextColor com.melvoza.phone:ptrHeaderTextColor}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled com.melvoza.phone:ptrListViewExtrasEnabled}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PullToRefresh_ptrMode com.melvoza.phone:ptrMode}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PullToRefresh_ptrOverScroll com.melvoza.phone:ptrOverScroll}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PullToRefresh_ptrRecyclerViewExtrasEnabled com.melvoza.phone:ptrRecyclerViewExtrasEnabled}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PullToRefresh_ptrRefreshableViewBackground com.melvoza.phone:ptrRefreshableViewBackground}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling com.melvoza.phone:ptrRotateDrawableWhilePulling}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled com.melvoza.phone:ptrScrollingWhileRefreshingEnabled}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PullToRefresh_ptrShowIndicator com.melvoza.phone:ptrShowIndicator}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance com.melvoza.phone:ptrSubHeaderTextAppearance}</code></td>
		 * <td></td>
		 * </tr> </table>
		 * 
		 * @see #PullToRefresh_ptrAdapterViewBackground
		 * @see #PullToRefresh_ptrAnimationStyle
		 * @see #PullToRefresh_ptrDrawable
		 * @see #PullToRefresh_ptrDrawableBottom
		 * @see #PullToRefresh_ptrDrawableEnd
		 * @see #PullToRefresh_ptrDrawableStart
		 * @see #PullToRefresh_ptrDrawableTop
		 * @see #PullToRefresh_ptrHeaderBackground
		 * @see #PullToRefresh_ptrHeaderSubTextColor
		 * @see #PullToRefresh_ptrHeaderTextAppearance
		 * @see #PullToRefresh_ptrHeaderTextColor
		 * @see #PullToRefresh_ptrListViewExtrasEnabled
		 * @see #PullToRefresh_ptrMode
		 * @see #PullToRefresh_ptrOverScroll
		 * @see #PullToRefresh_ptrRecyclerViewExtrasEnabled
		 * @see #PullToRefresh_ptrRefreshableViewBackground
		 * @see #PullToRefresh_ptrRotateDrawableWhilePulling
		 * @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
		 * @see #PullToRefresh_ptrShowIndicator
		 * @see #PullToRefresh_ptrSubHeaderTextAppearance
		 */
		public static final int[] PullToRefresh = { 0x7f010027, 0x7f010028,
				0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d,
				0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032,
				0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037,
				0x7f010038, 0x7f010039, 0x7f01003a

		};
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ptrAdapterViewBackground} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 * 
		 * @see #PullToRefresh
		 */
		public static final int PullToRefresh_ptrAdapterViewBackground = 17;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ptrAnimationStyle} attribute's value can
		 * be found in the {@link #PullToRefresh} array.
		 * 
		 * @see #PullToRefresh
		 */
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ptrDrawable} attribute's value can be
		 * found in the {@link #PullToRefresh} array.
		 * 
		 * @see #PullToRefresh
		 */
		public static final int PullToRefresh_ptrDrawable = 6;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ptrDrawableBottom} attribute's value can
		 * be found in the {@link #PullToRefresh} array.
		 * 
		 * @see #PullToRefresh
		 */
		public static final int PullToRefresh_ptrDrawableBottom = 19;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ptrDrawableEnd} attribute's value can
		 * be found in the {@link #PullToRefresh} array.
		 * 
		 * @see #PullToRefresh
		 */
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ptrDrawableStart} attribute's value can
		 * be found in the {@link #PullToRefresh} array.
		 * 
		 * @see #PullToRefresh
		 */
		public static final int PullToRefresh_ptrDrawableStart = 7;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ptrDrawableTop} attribute's value can be
		 * found in the {@link #PullToRefresh} array.
		 * 
		 * @see #PullToRefresh
		 */
		public static final int PullToRefresh_ptrDrawableTop = 18;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ptrHeaderBackground} attribute's value
		 * can be found in the {@link #PullToRefresh} array.
		 * 
		 * @see #PullToRefresh
		 */
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ptrHeaderSubTextColor} attribute's value
		 * can be found in the {@link #PullToRefresh} array.
		 * 
		 * @see #PullToRefresh
		 */
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ptrHeaderTextAppearance} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 * 
		 * @see #PullToRefresh
		 */
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ptrHeaderTextColor} attribute's value
		 * can be found in the {@link #PullToRefresh} array.
		 * 
		 * @see #PullToRefresh
		 */
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ptrListViewExtrasEnabled} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 * 
		 * @see #PullToRefresh
		 */
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ptrMode} attribute's value can be found
		 * in the {@link #PullToRefresh} array.
		 * 
		 * @see #PullToRefresh
		 */
		public static final int PullToRefresh_ptrMode = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ptrOverScroll} attribute's value can be
		 * found in the {@link #PullToRefresh} array.
		 * 
		 * @see #PullToRefresh
		 */
		public static final int PullToRefresh_ptrOverScroll = 9;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ptrRecyclerViewExtrasEnabled} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 * 
		 * @see #PullToRefresh
		 */
		public static final int PullToRefresh_ptrRecyclerViewExtrasEnabled = 15;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ptrRefreshableViewBackground} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 * 
		 * @see #PullToRefresh
		 */
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ptrRotateDrawableWhilePulling} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 * 
		 * @see #PullToRefresh
		 */
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 16;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ptrScrollingWhileRefreshingEnabled}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 * 
		 * @see #PullToRefresh
		 */
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ptrShowIndicator} attribute's value can
		 * be found in the {@link #PullToRefresh} array.
		 * 
		 * @see #PullToRefresh
		 */
		public static final int PullToRefresh_ptrShowIndicator = 5;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#ptrSubHeaderTextAppearance} attribute's
		 * value can be found in the {@link #PullToRefresh} array.
		 * 
		 * @see #PullToRefresh
		 */
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		/**
		 * Attributes that can be used with a RadioGroupBottom. <p>Includes the
		 * following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr> <tr>
		 * <td><code>{@link #RadioGroupBottom_RadioNum com.melvoza.phone:RadioNum}</code></td>
		 * <td></td>
		 * </tr> </table>
		 * 
		 * @see #RadioGroupBottom_RadioNum
		 */
		public static final int[] RadioGroupBottom = { 0x7f01003b };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#RadioNum} attribute's value can be found
		 * in the {@link #RadioGroupBottom} array.
		 * 
		 * @see #RadioGroupBottom
		 */
		public static final int RadioGroupBottom_RadioNum = 0;
		/**
		 * Attributes that can be used with a RayLayout. <p>Includes the
		 * following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr> <tr>
		 * <td><code>{@link #RayLayout_leftHolderWidth com.melvoza.phone:leftHolderWidth}</code></td>
		 * <td></td>
		 * </tr> </table>
		 * 
		 * @see #RayLayout_leftHolderWidth
		 */
		public static final int[] RayLayout = { 0x7f01003c };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#leftHolderWidth} attribute's value can be
		 * found in the {@link #RayLayout} array.
		 * 
		 * @see #RayLayout
		 */
		public static final int RayLayout_leftHolderWidth = 0;
		/**
		 * Attributes that can be used with a RecyclerView. <p>Includes the
		 * following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr> <tr>
		 * <td><code>{@link #RecyclerView_android_orientation android:orientation}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #RecyclerView_layoutManager com.melvoza.phone:layoutManager}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #RecyclerView_reverseLayout com.melvoza.phone:reverseLayout}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #RecyclerView_spanCount com.melvoza.phone:spanCount}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #RecyclerView_stackFromEnd com.melvoza.phone:stackFromEnd}</code></td>
		 * <td></td>
		 * </tr> </table>
		 * 
		 * @see #RecyclerView_android_orientation
		 * @see #RecyclerView_layoutManager
		 * @see #RecyclerView_reverseLayout
		 * @see #RecyclerView_spanCount
		 * @see #RecyclerView_stackFromEnd
		 */
		public static final int[] RecyclerView = { 0x010100c4, 0x7f01003d,
				0x7f01003e, 0x7f01003f, 0x7f010040 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link android.R.attr#orientation} attribute's value can be found in the
		 * {@link #RecyclerView} array.
		 * 
		 * @see #RecyclerView
		 */
		public static final int RecyclerView_android_orientation = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#layoutManager} attribute's value can be
		 * found in the {@link #RecyclerView} array.
		 * 
		 * @see #RecyclerView
		 */
		public static final int RecyclerView_layoutManager = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#reverseLayout} attribute's value can be
		 * found in the {@link #RecyclerView} array.
		 * 
		 * @see #RecyclerView
		 */
		public static final int RecyclerView_reverseLayout = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#spanCount} attribute's value can be found
		 * in the {@link #RecyclerView} array.
		 * 
		 * @see #RecyclerView
		 */
		public static final int RecyclerView_spanCount = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#stackFromEnd} attribute's value can be
		 * found in the {@link #RecyclerView} array.
		 * 
		 * @see #RecyclerView
		 */
		public static final int RecyclerView_stackFromEnd = 4;
		/**
		 * Attributes that can be used with a TagFlowLayout. <p>Includes the
		 * following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr> <tr>
		 * <td><code>{@link #TagFlowLayout_auto_select_effect com.melvoza.phone:auto_select_effect}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #TagFlowLayout_gravity com.melvoza.phone:gravity}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #TagFlowLayout_max_select com.melvoza.phone:max_select}</code></td>
		 * <td></td>
		 * </tr> </table>
		 * 
		 * @see #TagFlowLayout_auto_select_effect
		 * @see #TagFlowLayout_gravity
		 * @see #TagFlowLayout_max_select
		 */
		public static final int[] TagFlowLayout = { 0x7f010041, 0x7f010042,
				0x7f010043 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#auto_select_effect} attribute's value
		 * can be found in the {@link #TagFlowLayout} array.
		 * 
		 * @see #TagFlowLayout
		 */
		public static final int TagFlowLayout_auto_select_effect = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#gravity} attribute's value can be found
		 * in the {@link #TagFlowLayout} array.
		 * 
		 * @see #TagFlowLayout
		 */
		public static final int TagFlowLayout_gravity = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#max_select} attribute's value can be
		 * found in the {@link #TagFlowLayout} array.
		 * 
		 * @see #TagFlowLayout
		 */
		public static final int TagFlowLayout_max_select = 1;
		/**
		 * Attributes that can be used with a VolumCircleButton. <p>Includes the
		 * following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr> <tr>
		 * <td><code>{@link #VolumCircleButton_hollowCircleColor com.melvoza.phone:hollowCircleColor}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #VolumCircleButton_hollowCircleRadiusPadding com.melvoza.phone:hollowCircleRadiusPadding}</code></td>
		 * <td></td>
		 * </tr> <tr>
		 * <td><code>{@link #VolumCircleButton_hollowCircleRadiusPaintWidth com.melvoza.phone:hollowCircleRadiusPaintWidth}</code></td>
		 * <td></td>
		 * </tr> </table>
		 * 
		 * @see #VolumCircleButton_hollowCircleColor
		 * @see #VolumCircleButton_hollowCircleRadiusPadding
		 * @see #VolumCircleButton_hollowCircleRadiusPaintWidth
		 */
		public static final int[] VolumCircleButton = { 0x7f010044, 0x7f010045,
				0x7f010046 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#hollowCircleColor} attribute's value can
		 * be found in the {@link #VolumCircleButton} array.
		 * 
		 * @see #VolumCircleButton
		 */
		public static final int VolumCircleButton_hollowCircleColor = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#hollowCircleRadiusPadding} attribute's
		 * value can be found in the {@link #VolumCircleButton} array.
		 * 
		 * @see #VolumCircleButton
		 */
		public static final int VolumCircleButton_hollowCircleRadiusPadding = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.melvoza.phone.R.attr#hollowCircleRadiusPaintWidth}
		 * attribute's value can be found in the {@link #VolumCircleButton} array.
		 * 
		 * @see #VolumCircleButton
		 */
		public static final int VolumCircleButton_hollowCircleRadiusPaintWidth = 2;
	};

	public static final class style {
		public static final int AppBaseTheme = 0x7f0a0000;
		public static final int NotificationContent = 0x7f0a0001;
		public static final int NotificationTitle = 0x7f0a0002;
		public static final int AppTheme = 0x7f0a0003;

		public static final int Dialog = 0x7f0a0004;

		public static final int InformationTextStyle = 0x7f0a0005;

		public static final int SwitchStyle = 0x7f0a0006;

		public static final int activityTranslucentTheme = 0x7f0a0007;

		public static final int btn_custom_style = 0x7f0a0008;

		public static final int downAnimation = 0x7f0a0009;

		public static final int ratingbar = 0x7f0a000a;

		public static final int read_seekbar_style = 0x7f0a000b;

		public static final int seekbar_style = 0x7f0a000c;

		public static final int tab_button = 0x7f0a000d;

		public static final int upAnimation = 0x7f0a000e;
	};

	public static final class string {
		public static final int accept = 0x7f070003;
		public static final int account_qq = 0x7f070004;
		public static final int account_sinawb = 0x7f070005;
		public static final int account_tianyi = 0x7f070006;
		public static final int account_unbind = 0x7f070007;
		public static final int account_weixin = 0x7f070008;
		public static final int account_xueduoduo = 0x7f070009;
		public static final int action_settings = 0x7f07000a;
		public static final int add_shedule = 0x7f07000b;
		public static final int add_shedule_item_button = 0x7f07000c;
		public static final int all_product_course = 0x7f07000d;
		public static final int app_name = 0x7f07000e;
		public static final int app_select_task = 0x7f07000f;
		public static final int arithmetic_homework_student_answer_answer = 0x7f070010;
		public static final int audio_pause = 0x7f070011;
		public static final int audio_play = 0x7f070012;
		public static final int audio_play_title = 0x7f070013;
		public static final int audio_record_title = 0x7f070014;
		public static final int audio_replay = 0x7f070015;
		public static final int audio_text = 0x7f070016;
		public static final int audio_time = 0x7f070017;
		public static final int audio_title = 0x7f070018;
		public static final int audio_try_play = 0x7f070019;
		public static final int back = 0x7f07001a;
		public static final int begin_to_experience = 0x7f07001b;
		public static final int bind = 0x7f07001c;
		public static final int bind_child = 0x7f07001d;
		public static final int bind_parent = 0x7f07001e;
		public static final int bind_user_hint = 0x7f07001f;
		public static final int boutique_name = 0x7f070020;
		public static final int buy_product = 0x7f070021;
		public static final int calendarview_signin = 0x7f070022;
		public static final int calendarview_week1 = 0x7f070023;
		public static final int calendarview_week2 = 0x7f070024;
		public static final int calendarview_week3 = 0x7f070025;
		public static final int calendarview_week4 = 0x7f070026;
		public static final int calendarview_week5 = 0x7f070027;
		public static final int calendarview_week6 = 0x7f070028;
		public static final int calendarview_week7 = 0x7f070029;
		public static final int cancel = 0x7f07002a;
		public static final int cannot_open_buffer = 0x7f07002b;
		public static final int cannot_open_document = 0x7f07002c;
		public static final int cannot_open_document_Reason = 0x7f07002d;
		public static final int cannot_open_file_Path = 0x7f07002e;
		public static final int change_language = 0x7f07002f;
		public static final int change_language_restart = 0x7f070030;
		public static final int check_homework = 0x7f070031;
		public static final int childer_account = 0x7f070032;
		public static final int childer_password = 0x7f070033;
		public static final int chinese = 0x7f070034;
		public static final int chinese_english_mode = 0x7f070035;
		public static final int chinese_mode = 0x7f070036;
		public static final int choice = 0x7f070037;
		public static final int choose_value = 0x7f070038;
		public static final int chooserole_hint = 0x7f070039;
		public static final int chooserole_parent = 0x7f07003a;
		public static final int chooserole_student = 0x7f07003b;
		public static final int chooserole_teacher = 0x7f07003c;
		public static final int clicking_and_speaking = 0x7f07003d;
		public static final int comment = 0x7f07003e;
		public static final int commit_accesscode = 0x7f07003f;
		public static final int commit_edit = 0x7f070040;
		public static final int complete = 0x7f070041;
		public static final int confirm = 0x7f070042;
		public static final int copied_to_clipboard = 0x7f070043;
		public static final int copy = 0x7f070044;
		public static final int copy_text = 0x7f070045;
		public static final int copy_text_to_the_clipboard = 0x7f070046;
		public static final int current_language = 0x7f070047;
		public static final int delete = 0x7f070048;
		public static final int delete_file = 0x7f070049;
		public static final int delete_search_records = 0x7f07004a;
		public static final int dialog_cancel = 0x7f07004b;
		public static final int dialog_commit = 0x7f07004c;
		public static final int dialog_select_type = 0x7f07004d;
		public static final int dialog_title = 0x7f07004e;
		public static final int dialog_type_audio = 0x7f07004f;
		public static final int dialog_type_image = 0x7f070050;
		public static final int dialog_type_text = 0x7f070051;
		public static final int dialog_type_video = 0x7f070052;
		public static final int dismiss = 0x7f070053;
		public static final int document_has_changes_save_them_ = 0x7f070054;
		public static final int download_delete = 0x7f070055;
		public static final int downloading = 0x7f070056;
		public static final int draw_annotation = 0x7f070057;
		public static final int edit_annotations = 0x7f070058;
		/**
		 * 编辑用户信息
		 */
		public static final int edit_user_account = 0x7f070059;
		public static final int edit_user_bind_relation = 0x7f07005a;
		public static final int edit_user_class = 0x7f07005b;
		public static final int edit_user_confirm = 0x7f07005c;
		public static final int edit_user_email = 0x7f07005d;
		/**
		 * 年级
		 */
		public static final int edit_user_grade = 0x7f07005e;
		public static final int edit_user_growup_title = 0x7f07005f;
		public static final int edit_user_idno = 0x7f070060;
		public static final int edit_user_jsbh = 0x7f070061;
		public static final int edit_user_learn_code = 0x7f070062;
		public static final int edit_user_name = 0x7f070063;
		public static final int edit_user_nickname = 0x7f070064;
		public static final int edit_user_password = 0x7f070065;
		public static final int edit_user_phone = 0x7f070066;
		public static final int edit_user_photo = 0x7f070067;
		public static final int edit_user_qq = 0x7f070068;
		public static final int edit_user_school = 0x7f070069;
		public static final int edit_user_sex = 0x7f07006a;
		public static final int edit_user_sex_man = 0x7f07006b;
		public static final int edit_user_sex_women = 0x7f07006c;
		public static final int edit_user_signature = 0x7f07006d;
		public static final int edit_user_title = 0x7f07006e;
		/**
		 * 工号
		 */
		public static final int edit_user_work_code = 0x7f07006f;
		/**
		 * 学籍号
		 */
		public static final int edit_user_xjh = 0x7f070070;
		public static final int edit_user_xueke = 0x7f070071;
		public static final int edit_valid_time = 0x7f070072;
		/**
		 * 英文
		 */
		public static final int english = 0x7f070073;
		public static final int english_mode = 0x7f070074;
		public static final int enter_password = 0x7f070075;
		public static final int entering_reflow_mode = 0x7f070076;
		public static final int errcode_cancel = 0x7f07020b;
		public static final int errcode_deny = 0x7f07020c;
		public static final int errcode_success = 0x7f07020d;
		public static final int errcode_unknown = 0x7f07020e;
		public static final int error_click_hint = 0x7f070077;
		public static final int error_code_1 = 0x7f070078;
		public static final int evaluating_test_end = 0x7f07020f;
		public static final int feedback_commit = 0x7f070079;
		/**
		 * 意见反馈
		 */
		public static final int feedback_content_hint = 0x7f07007a;
		public static final int feedback_content_hit = 0x7f07007b;
		public static final int feedback_link_info_hint = 0x7f07007c;
		public static final int feedback_phone = 0x7f07007d;
		public static final int feedback_title = 0x7f07007e;
		public static final int fill_out_text_field = 0x7f07007f;
		public static final int fillblank = 0x7f070080;
		public static final int fine = 0x7f070081;
		/**
		 * 字号大
		 */
		public static final int font_big = 0x7f070082;
		/**
		 * 字号小
		 */
		public static final int font_small = 0x7f070083;
		public static final int format_currently_not_supported = 0x7f070084;
		public static final int friendscircle_class = 0x7f070085;
		public static final int friendscircle_content_hint = 0x7f070086;
		public static final int friendscircle_name = 0x7f070087;
		public static final int friendscircle_publish_new_blog = 0x7f070088;
		public static final int friendscircle_replay_hint = 0x7f070089;
		public static final int friendscircle_school = 0x7f07008a;
		/**
		 * 朋友圈
		 */
		public static final int friendscircle_title = 0x7f07008b;
		public static final int friendscircle_unread_message = 0x7f07008c;
		public static final int friendscircle_unreplay = 0x7f07008d;
		public static final int generic_error = 0x7f07008e;
		public static final int generic_server_down = 0x7f07008f;
		public static final int get_accesscode = 0x7f070090;
		public static final int get_password_by_email_hit = 0x7f070091;
		public static final int get_password_by_phone_accesscode_hit = 0x7f070092;
		public static final int get_password_by_phone_hit = 0x7f070093;
		public static final int get_password_smscode_hit = 0x7f070094;
		public static final int get_webdata_timeout = 0x7f070095;
		public static final int good = 0x7f070096;
		public static final int goodsName = 0x7f070097;
		public static final int goodsPrice = 0x7f070098;
		public static final int hello_world = 0x7f070099;
		public static final int highlight = 0x7f07009a;
		public static final int holding_and_speaking = 0x7f07009b;
		public static final int holding_paste = 0x7f07009c;
		public static final int holding_take_photo = 0x7f07009d;
		public static final int home = 0x7f07009e;
		public static final int home_my_course = 0x7f07009f;
		public static final int home_my_sapce = 0x7f0700a0;
		public static final int home_notifi = 0x7f0700a1;
		public static final int home_page_little_tool_title = 0x7f0700a2;
		public static final int home_page_module_app = 0x7f0700a3;
		public static final int home_page_module_ebook = 0x7f0700a4;
		public static final int home_page_module_mircovideo = 0x7f0700a5;
		public static final int home_page_module_reading = 0x7f0700a6;
		public static final int home_page_module_sound = 0x7f0700a7;
		public static final int home_page_resource_more = 0x7f0700a8;
		public static final int home_page_resource_title = 0x7f0700a9;
		public static final int home_page_resource_title_guess = 0x7f0700aa;
		public static final int home_page_title = 0x7f0700ab;
		public static final int homepage_circle = 0x7f0700ac;
		public static final int homepage_course = 0x7f0700ad;
		public static final int homepage_evaluating = 0x7f0700ae;
		public static final int homepage_homework = 0x7f0700af;
		public static final int homepage_me = 0x7f0700b0;
		public static final int homepage_practice = 0x7f0700b1;
		public static final int homework_accuracy = 0x7f0700b2;
		public static final int homework_all = 0x7f0700b3;
		public static final int homework_assignment_cancel = 0x7f0700b4;
		public static final int homework_assignment_content = 0x7f0700b5;
		public static final int homework_assignment_ok = 0x7f0700b6;
		public static final int homework_assignment_title = 0x7f0700b7;
		public static final int homework_assignment_title_hit = 0x7f0700b8;
		public static final int homework_assignment_work_content = 0x7f0700b9;
		public static final int homework_cancel_share = 0x7f0700ba;
		public static final int homework_choose_date = 0x7f0700bb;
		public static final int homework_classname_hint = 0x7f0700bc;
		public static final int homework_content_text = 0x7f0700bd;
		public static final int homework_date_month = 0x7f0700be;
		public static final int homework_date_three_month = 0x7f0700bf;
		public static final int homework_date_week = 0x7f0700c0;
		public static final int homework_delete_task = 0x7f0700c1;
		public static final int homework_detail = 0x7f0700c2;
		public static final int homework_ding_student_homework = 0x7f0700c3;
		public static final int homework_mark = 0x7f0700c4;
		public static final int homework_need_correct = 0x7f070210;
		public static final int homework_need_replay = 0x7f0700c5;
		public static final int homework_new_task = 0x7f0700c6;
		public static final int homework_pass_student_homework = 0x7f0700c7;
		public static final int homework_post_assignment = 0x7f0700c8;
		public static final int homework_replay = 0x7f0700c9;
		public static final int homework_score_number = 0x7f0700ca;
		public static final int homework_share_title = 0x7f0700cb;
		public static final int homework_sharecontent_hit = 0x7f0700cc;
		public static final int homework_student_dingzheng = 0x7f0700cd;
		public static final int homework_student_work = 0x7f0700ce;
		public static final int homework_student_work_content = 0x7f0700cf;
		public static final int homework_task_draft = 0x7f0700d0;
		public static final int homework_teacher_content = 0x7f0700d1;
		public static final int homework_teacher_replay = 0x7f0700d2;
		public static final int homework_teacher_work_content = 0x7f0700d3;
		public static final int homework_title_text = 0x7f0700d4;
		public static final int homework_type = 0x7f0700d5;
		public static final int homework_withdraw_task = 0x7f0700d6;
		public static final int homework_work_title = 0x7f0700d7;
		public static final int homewrok = 0x7f0700d8;
		public static final int homewrok_lable_title = 0x7f0700d9;
		public static final int homewrok_lable_title1 = 0x7f0700da;
		public static final int homewrok_lable_title2 = 0x7f0700db;
		public static final int httpError = 0x7f0700dc;
		public static final int httpisNull = 0x7f0700dd;
		public static final int ink = 0x7f0700de;
		public static final int install_receieve_intentfilter = 0x7f0700df;
		public static final int job_statistics_homework = 0x7f0700e0;
		public static final int lanting_txt_font_style = 0x7f0700e1;
		public static final int leaving_reflow_mode = 0x7f0700e2;
		public static final int left_bracket = 0x7f0700e3;
		public static final int liaison = 0x7f0700e4;
		public static final int light_quick = 0x7f0700e5;
		public static final int light_slow = 0x7f0700e6;
		/**
		 * 登录
		 */
		public static final int login_account = 0x7f0700e7;
		public static final int login_account_hit = 0x7f0700e8;
		public static final int login_autio = 0x7f0700e9;
		public static final int login_button = 0x7f0700ea;
		public static final int login_cancel = 0x7f0700eb;
		public static final int login_change_account = 0x7f0700ec;
		public static final int login_forget_password = 0x7f0700ed;
		public static final int login_log_off_account = 0x7f0700ee;
		/**
		 * 新密码
		 */
		public static final int login_new_password1 = 0x7f0700ef;
		/**
		 * 确认密码
		 */
		public static final int login_new_password2 = 0x7f0700f0;
		public static final int login_new_password_hit1 = 0x7f0700f1;
		public static final int login_new_password_hit2 = 0x7f0700f2;
		/**
		 * 修改密码
		 */
		public static final int login_old_password = 0x7f0700f3;
		public static final int login_old_password_hit = 0x7f0700f4;
		public static final int login_or = 0x7f0700f5;
		public static final int login_password = 0x7f0700f6;
		public static final int login_password_hit = 0x7f0700f7;
		public static final int login_qq = 0x7f0700f8;
		public static final int login_regist = 0x7f0700f9;
		public static final int login_sign_out = 0x7f0700fa;
		public static final int login_sinawb = 0x7f0700fb;
		public static final int login_tianyi = 0x7f0700fc;
		public static final int login_title = 0x7f0700fd;
		public static final int login_weixin = 0x7f0700fe;
		public static final int main_home_product_type1 = 0x7f0700ff;
		public static final int main_home_product_type2 = 0x7f070100;
		public static final int main_home_product_type3 = 0x7f070101;
		public static final int main_home_product_type4 = 0x7f070102;
		public static final int main_home_product_type5 = 0x7f070103;
		public static final int main_home_product_type6 = 0x7f070104;
		public static final int main_home_product_type7 = 0x7f070105;
		/**
		 * 首页
		 */
		public static final int main_home_title = 0x7f070106;
		public static final int match = 0x7f070107;
		public static final int microvideo_type1 = 0x7f070108;
		public static final int microvideo_type2 = 0x7f070109;
		public static final int microvideo_type3 = 0x7f07010a;
		public static final int mine_browse_history = 0x7f07010b;
		public static final int mine_choose_student = 0x7f07010c;
		public static final int mine_class_management = 0x7f07010d;
		public static final int mine_cm_number_agree = 0x7f070211;
		public static final int mine_cm_number_all_agree = 0x7f070212;
		public static final int mine_cm_number_all_disagree = 0x7f070213;
		public static final int mine_cm_number_disagree = 0x7f070214;
		public static final int mine_diary = 0x7f07010e;
		public static final int mine_evaluation = 0x7f07010f;
		public static final int mine_notification = 0x7f070110;
		public static final int mine_notification_input_box = 0x7f070111;
		/**
		 * 我的离线文档
		 */
		public static final int mine_offline_file = 0x7f070112;
		public static final int mine_offline_file_more = 0x7f070113;
		public static final int mine_product = 0x7f070114;
		public static final int mine_receive_box = 0x7f070115;
		public static final int mine_self_test_records = 0x7f070116;
		public static final int mine_send_box = 0x7f070117;
		public static final int mine_tabletime = 0x7f070118;
		public static final int mine_user_center = 0x7f070119;
		public static final int mine_wrong_subject_collection = 0x7f070215;
		public static final int more = 0x7f07011a;
		public static final int more_text = 0x7f07011b;
		public static final int network_is_not_available = 0x7f07011c;
		public static final int new_arithmetic_homework = 0x7f07011d;
		public static final int new_blog = 0x7f07011e;
		public static final int new_evaluating_homework = 0x7f07011f;
		public static final int new_objective_homework = 0x7f070120;
		public static final int new_product = 0x7f070121;
		public static final int new_verbal_homework = 0x7f070122;
		public static final int new_written_homework = 0x7f070123;
		public static final int nickname = 0x7f070124;
		public static final int no = 0x7f070125;
		public static final int no_further_occurrences_found = 0x7f070126;
		public static final int no_internet = 0x7f070127;
		public static final int no_media_hint = 0x7f070128;
		public static final int no_media_warning = 0x7f070129;
		public static final int no_text_selected = 0x7f07012a;
		public static final int not_supported = 0x7f07012b;
		public static final int nothing_to_save = 0x7f07012c;
		public static final int notification_add_annex = 0x7f07012d;
		/**
		 * 通知
		 */
		public static final int notification_annex = 0x7f07012e;
		public static final int notification_content = 0x7f07012f;
		public static final int notification_content_hit = 0x7f070130;
		public static final int notification_new = 0x7f070131;
		public static final int notification_receieve_box = 0x7f070132;
		public static final int notification_receiever = 0x7f070133;
		public static final int notification_recording = 0x7f070134;
	};
}
