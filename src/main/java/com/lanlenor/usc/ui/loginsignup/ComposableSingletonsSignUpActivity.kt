/*
 * Holds fourteen composable lambdas that are built once, when the file's top-level values are
 * first initialized, so every caller reuses the same instances rather than allocating new ones on
 * each recomposition. Each one pairs its own integer key with a body object and is cast to the
 * function type its caller invokes.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambda instances used by SignUpActivity
internal val lambda_1 = composableLambdaInstance(
    -985542242,
    false,
    ComposableSingletonsSignUpActivity1
) as (Composer, Int) -> Unit
/**
 * The body number does not follow the val number: lambda_2 wraps body 7, and lambda_10 to
 * lambda_14 wrap bodies 2 to 6. When tracing, follow the body object, not the val name.
 */
internal val lambda_2 = composableLambdaInstance(
    -985542523,
    false,
    ComposableSingletonsSignUpActivity7
) as (Composer, Int) -> Unit
/**
 * The false second argument is composableLambdaInstance's tracked flag, and every instance in this
 * file passes the same value.
 */
internal val lambda_3 = composableLambdaInstance(
    -985539458,
    false,
    ComposableSingletonsSignUpActivity8
) as (Composer, Int) -> Unit
internal val lambda_4 = composableLambdaInstance(
    -985538709,
    false,
    ComposableSingletonsSignUpActivity9
) as (Composer, Int) -> Unit
internal val lambda_5 = composableLambdaInstance(
    -985545280,
    false,
    ComposableSingletonsSignUpActivity10
) as (Composer, Int) -> Unit
internal val lambda_6 = composableLambdaInstance(
    -985545582,
    false,
    ComposableSingletonsSignUpActivity11
) as (Composer, Int) -> Unit
internal val lambda_7 = composableLambdaInstance(
    -985543430,
    false,
    ComposableSingletonsSignUpActivity12
) as (Composer, Int) -> Unit
internal val lambda_8 = composableLambdaInstance(
    -985550573,
    false,
    ComposableSingletonsSignUpActivity13
) as (Composer, Int) -> Unit
internal val lambda_9 = composableLambdaInstance(
    -985548263,
    false,
    ComposableSingletonsSignUpActivity14
) as (Composer, Int) -> Unit
internal val lambda_10 = composableLambdaInstance(
    -985546833,
    false,
    ComposableSingletonsSignUpActivity2
) as (Composer, Int) -> Unit
internal val lambda_11 = composableLambdaInstance(
    -985552667,
    false,
    ComposableSingletonsSignUpActivity3
) as (Composer, Int) -> Unit
internal val lambda_12 = composableLambdaInstance(
    -985551865,
    false,
    ComposableSingletonsSignUpActivity4
) as (Composer, Int) -> Unit
/**
 * This lambda and lambda_14 take a RowScope receiver, so they fit only where Row-scoped content is
 * expected. The other twelve take just the Composer and the Int change flags.
 */
internal val lambda_13 = composableLambdaInstance(
    -985555445,
    false,
    ComposableSingletonsSignUpActivity5
) as (RowScope, Composer, Int) -> Unit
internal val lambda_14 = composableLambdaInstance(
    -985561185,
    false,
    ComposableSingletonsSignUpActivity6
) as (RowScope, Composer, Int) -> Unit
